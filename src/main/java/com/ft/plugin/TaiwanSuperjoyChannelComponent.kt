package com.ft.plugin

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.ObbProtocol
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import sdk.proxy.protocol.ChannelToolProtocol

/** The channel component of sj_googleplay and sj_android: its splash images and the account SDK's login. */
class TaiwanSuperjoyChannelComponent : ExtendServiceComponent(), ChannelToolProtocol {

    /** Autowired by the mediator; null while no component provides it. */
    private var obbProtocol: ObbProtocol? = null

    override fun landscapeSplash(): List<String> = listOf("sj_splash_landscape")

    override fun portraitSplash(): List<String> = listOf("sj_splash_portrait")

    override fun login() {
        activity?.let { BJMGFSdk.getDefault().login(it) }
    }
}
