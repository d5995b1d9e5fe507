/*
 * Registers the permission component with no extra names and an event table of six
 * backtick-separated entries. The entries form three pairs, each pairing a "do..." name with an
 * "event_..." name that share identical remaining fields. Autowiring receives empty lists.
 */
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
    // Fields within an entry are split by semicolons. Entries that take an argument carry
    // com.dratetor.router.utils.Params and the name params. doOpenPermissionSetting and its event
    // twin leave both of those fields blank.
    initEvent("doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_request_permission;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_has_self_permission;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPermissionSetting;doOpenPermissionSetting;;0;DEFAULT;;`event_open_permission_setting;doOpenPermissionSetting;;0;DEFAULT;;", tSRNPermissionComponent)
}

@Synchronized fun initAutowiredTSRNPermissionComponent(){
    initAutowired("", tSRNPermissionComponent, "")
}
