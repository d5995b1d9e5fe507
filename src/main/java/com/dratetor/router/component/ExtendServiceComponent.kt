/*
 * Gives components short accessors to shared tools and state. Each call goes back to ToolHelper or
 * ProxyPool.getInstance(), so nothing is held per component, and projectInfo() is the pool's
 * current one.
 */
package com.dratetor.router.component

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ProxyPool

/** A component with the tools at hand. */
open class ExtendServiceComponent : ServiceComponent() {
    fun appTool() = ToolHelper.appTool()
    fun screenTool() = ToolHelper.screenTool()
    fun reflectTool() = ToolHelper.reflectTool()
    fun spTool() = ToolHelper.spTool()
    fun stringTool() = ToolHelper.stringTool()
    fun gameProxyTool() = ToolHelper.gameProxyTool()
    fun proxyPool(): ProxyPool = ProxyPool.getInstance()
    fun projectInfo(): ProjectInfo = ProxyPool.getInstance().projectInfo
}
