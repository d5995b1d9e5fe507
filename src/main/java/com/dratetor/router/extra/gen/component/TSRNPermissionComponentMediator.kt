package com.dratetor.router.extra.gen.component

import com.ft.plugin.permission.TSRNPermissionComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNPermissionComponent: TSRNPermissionComponent by lazy { TSRNPermissionComponent() }

@Synchronized fun initTSRNPermissionComponent(){
    initComponent(tSRNPermissionComponent, 0)
    adjustComponent(tSRNPermissionComponent, "default", "")
    // Six backtick-separated entries. Each event_ entry shares its second field with the do entry
    // before it, so both change together. Entries with a Params type in field three carry params
    // in field six.
    initEvent("doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_request_permission;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_has_self_permission;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPermissionSetting;doOpenPermissionSetting;;0;DEFAULT;;`event_open_permission_setting;doOpenPermissionSetting;;0;DEFAULT;;", tSRNPermissionComponent)
}

@Synchronized fun initAutowiredTSRNPermissionComponent(){
    initAutowired("", tSRNPermissionComponent, "")
}
