/*
 * The three values that a ShareInfo's shareType can take.
 */
package com.dratetor.router.protocol.function.share

enum class ShareType { Text, Image, Http }
