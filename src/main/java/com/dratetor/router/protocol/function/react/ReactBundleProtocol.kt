package com.dratetor.router.protocol.function.react

import com.facebook.react.ReactPackage

/** A component that brings a React Native package (and maybe its own bundle). */
interface ReactBundleProtocol {
    fun getReactPackage(): ReactPackage?
    fun moduleName(): String?
    fun bundleName(): String?
}
