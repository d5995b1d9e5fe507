/*
 * Shows and dismisses the splash; ComponentHelper gives this component onCreate alone.
 */
package com.dratetor.router.protocol.function

interface SplashProtocol {
    fun showSplash(second: Float)
    fun dissmissSplash()
}
