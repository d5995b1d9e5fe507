/*
 * Project-wide actions: quitting the game, converting dp to pixels and showing a toast.
 */
package sdk.proxy.protocol

interface ProjectToolProtocol {
    fun exitGame()
    fun dip2px(dp: Float): Int
    fun showToast(msg: String)
}
