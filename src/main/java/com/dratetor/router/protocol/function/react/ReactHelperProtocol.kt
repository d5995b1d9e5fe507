package com.dratetor.router.protocol.function.react

interface ReactHelperProtocol {
    /** The running ReactInstanceManager, null before React Native starts. */
    val reactInstanceManager: Any?
}
