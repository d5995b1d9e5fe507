package com.dratetor.router.model

import com.dratetor.router.protocol.function.share.ShareType

/** What to share; built by fastjson from the game's share JSON. */
class ShareInfo {
    var shareType: ShareType? = null
    var title: String? = null
    var url: String? = null
    var imagePath: String? = null
}
