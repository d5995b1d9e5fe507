package com.ft.plugin.screenshot.kt

import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The success path of a screenshot: JS gets "doSystemScreenShot" with code "0" and the image's path.
 */
fun CoroutineScope.screenShotRoutine(imagePath: String, @Suppress("UNUSED_PARAMETER") component: ScreenShotComponent) {
    Debugger.info("screenShot onScreenShot $imagePath")
    val body = hashMapOf<String, Any>("code" to "0", "path" to imagePath)
    val bridge = ComponentPool.instance.getComponent(BridgeProtocol::class.java.canonicalName ?: "")
    (bridge as? BridgeProtocol)?.emitToJavaScript("doSystemScreenShot", body)
    // Cancels this coroutine only, never a newer launch that the component's job may hold by now.
    cancel()
}
