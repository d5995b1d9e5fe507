/*
 * A service component implementing FileToolProtocol that holds nullable app and IO tool
 * references, both null when constructed.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.IoToolProtocol

class FileToolComponent : ExtendServiceComponent(), FileToolProtocol {
    private var appTool: AppToolProtocol? = null
    private var ioToolProtocol: IoToolProtocol? = null
}
