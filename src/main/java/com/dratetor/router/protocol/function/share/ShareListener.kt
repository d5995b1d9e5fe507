/*
 * Told how sharing a ShareInfo ended on a platform: success or error.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareListener {
    fun shareSuccess(info: ShareInfo, platform: SharePlatformType)
    fun shareError(info: ShareInfo, platform: SharePlatformType)
}
