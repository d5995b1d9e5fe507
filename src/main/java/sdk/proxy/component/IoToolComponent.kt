/*
 * Makes the IO tool findable in the router through its marker protocol; it declares no members of
 * its own.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.IoToolProtocol

class IoToolComponent : ExtendServiceComponent(), IoToolProtocol
