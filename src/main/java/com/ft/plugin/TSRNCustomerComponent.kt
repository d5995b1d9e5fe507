/*
 * Exposes the customer-service bridge to JavaScript: the package builds one TSRNCustomerBridge per
 * React context it is given, and the component names no bundle of its own.
 */
package com.ft.plugin

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * The intelligent customer service for JS ("TSRNCustomerBridge").
 */
class TSRNCustomerComponent : ExtendServiceComponent(), ReactBundleProtocol, IntelligentProtocol {

    override fun getReactPackage() = TSRNReactPackage { listOf(TSRNCustomerBridge(it)) }

    override fun moduleName(): String = "TSRNCustomerComponent"

    override fun bundleName(): String? = null
}
