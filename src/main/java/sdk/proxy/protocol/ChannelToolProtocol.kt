package sdk.proxy.protocol

/** The channel component: its splash images and its login. */
interface ChannelToolProtocol {
    fun landscapeSplash(): List<String>?
    fun portraitSplash(): List<String>?
    fun login()
}
