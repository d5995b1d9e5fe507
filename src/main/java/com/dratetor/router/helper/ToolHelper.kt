/*
 * Typed lookups into ComponentPool. Each function asks the pool for the component registered under
 * the protocol's canonical name, which the pool records for every interface a component
 * implements, and casts the result to that protocol.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/** The registered tool components, null when none is registered. */
object ToolHelper {

    /**
     * The safe cast turns a missing entry, or one of another type, into null instead of throwing.
     */
    private inline fun <reified T> tool(): T? =
        ComponentPool.getInstance().getComponent(T::class.java.canonicalName) as? T

    @JvmStatic fun appTool(): AppToolProtocol? = tool()
    @JvmStatic fun screenTool(): ScreenToolProtocol? = tool()
    @JvmStatic fun reflectTool(): ReflectToolProtocol? = tool()
    @JvmStatic fun projectTool(): ProjectToolProtocol? = tool()
    @JvmStatic fun checkTool(): CheckToolProtocol? = tool()
    @JvmStatic fun spTool(): SPToolProtocol? = tool()
    @JvmStatic fun stringTool(): StringToolProtocol? = tool()
    @JvmStatic fun gameProxyTool(): GameProxyToolProtocol? = tool()
}
