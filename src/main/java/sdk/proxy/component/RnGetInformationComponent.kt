package sdk.proxy.component

import com.dratetor.router.component.GetInformationComponent
import sdk.proxy.protocol.ChannelToolProtocol

/**
 * The React Native side's information getters: its mediator binds 33 of GetInformationComponent's getters, which
 * this class shares.
 */
class RnGetInformationComponent : GetInformationComponent() {

    private var channelToolProtocol: ChannelToolProtocol? = null
}
