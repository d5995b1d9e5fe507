/*
 * Registers the system tools component without extra names and hands initEvent a table of seven
 * backtick-separated entries. In each entry the first two fields hold the same name. Autowiring
 * receives empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSystemToolsComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNSystemToolsComponent: TSRNSystemToolsComponent by lazy { TSRNSystemToolsComponent() }

@Synchronized fun initTSRNSystemToolsComponent(){
    initComponent(tSRNSystemToolsComponent, 0)
    adjustComponent(tSRNSystemToolsComponent, "default", "")
    // Every entry has six semicolons, and its seventh slot is left empty here, while the
    // UniversalComponent table puts a description there. doSimulator and doExitApp leave the type
    // and parameter name blank. The other five entries carry Params and params.
    initEvent("doSimulator;doSimulator;;0;DEFAULT;;`doLaunchApp;doLaunchApp;com.dratetor.router.utils.Params;0;DEFAULT;params;`doExitApp;doExitApp;;0;DEFAULT;;`doCheckLinkCanOpenApp;doCheckLinkCanOpenApp;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPersistentData;doPersistentData;com.dratetor.router.utils.Params;0;DEFAULT;params;`doGetFtJumpAppParams;doGetFtJumpAppParams;com.dratetor.router.utils.Params;0;DEFAULT;params;`doTcpPingExt;doTcpPingExt;com.dratetor.router.utils.Params;0;DEFAULT;params;", tSRNSystemToolsComponent)
}

@Synchronized fun initAutowiredTSRNSystemToolsComponent(){
    initAutowired("", tSRNSystemToolsComponent, "")
}
