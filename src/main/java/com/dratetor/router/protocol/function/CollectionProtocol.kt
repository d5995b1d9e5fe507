/*
 * The component that takes network error reports as CollectInfo.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.model.CollectInfo

interface CollectionProtocol {
    fun networkError(info: CollectInfo)
}
