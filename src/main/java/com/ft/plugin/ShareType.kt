package com.ft.plugin

/**
 * What a Facebook share from JS sends (its SHARE_TYPE): LINK shares "url" as a link, IMAGE the
 * local picture at "url".
 */
enum class ShareType {
    LINK,
    IMAGE
}
