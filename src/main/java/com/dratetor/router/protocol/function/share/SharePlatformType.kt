/*
 * The platforms a share can go to; only the system share exists.
 */
package com.dratetor.router.protocol.function.share

enum class SharePlatformType { system }
