/*
 * Reads the current orientation and pixel size from the host context's resources.
 */
package sdk.proxy.component

import android.content.res.Configuration
import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.ScreenToolProtocol

class ScreenToolComponent : ExtendServiceComponent(), ScreenToolProtocol {

    /**
     * False for portrait and also for an undefined orientation.
     */
    override fun screenOrientation(): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun getWidth(): Int = context.resources.displayMetrics.widthPixels

    override fun getHeight(): Int = context.resources.displayMetrics.heightPixels

    /**
     * Width comes first, and both values follow the current rotation.
     */
    override fun getScreen(): String = "${getWidth()}*${getHeight()}"
}
