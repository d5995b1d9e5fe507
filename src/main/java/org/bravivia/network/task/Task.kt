package org.bravivia.network.task

import com.dratetor.router.helper.ToolHelper

/** One job of the network check, run in a coroutine off the main thread. */
abstract class Task {
    abstract suspend fun execute()

    fun appTool() = ToolHelper.appTool()

    fun screenTool() = ToolHelper.screenTool()

    fun reflectTool() = ToolHelper.reflectTool()
}
