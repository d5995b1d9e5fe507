package com.ft.plugin

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.event.BJMGFSdkEvent
import com.obbedex.ft_eventbus.EventBus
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

    override fun onCreate(activity: Activity, params: Params) {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /** The account SDK's logout (event 8) is the channel's: the components hear sdkLogoutFinish. */
    fun onEventMainThread(event: BJMGFSdkEvent) {
        if (event.eventId == 8) ComponentHelper.sdkLogoutFinish()
    }
}
