/*
 * Game-level helpers: quitting the game, converting dp to pixels and showing toasts. Toasts go
 * through the app tool that the router wires in at start.
 */
package sdk.proxy.component

import android.os.Process
import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class ProjectToolComponent : ExtendServiceComponent(), ProjectToolProtocol {

    /**
     * Set when the router starts. While it is null, showToast does nothing.
     */
    private var appTool: AppToolProtocol? = null
    private var spTool: SPToolProtocol? = null
    private var stringTool: StringToolProtocol? = null
    private var fileTool: FileToolProtocol? = null

    /** Closes the game's activities and ends its process. */
    override fun exitGame() {
        // With no activity attached, only the process is ended.
        activity?.finishAffinity()
        Process.killProcess(Process.myPid())
    }

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    override fun dip2px(dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun showToast(msg: String) {
        appTool?.toast(msg)
    }
}
