package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent

/** Registered by its mediator; nothing in the tree calls it yet. */
class DownloadToolComponent : ExtendServiceComponent()
