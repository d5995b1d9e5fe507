package com.dratetor.router.model

/** A network error report handed to the CollectionProtocol component. */
class CollectInfo {
    var askType: String = ""
    var url: String = ""
    var errorInfo: String = ""
}
