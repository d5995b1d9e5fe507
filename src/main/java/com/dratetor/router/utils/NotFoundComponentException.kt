package com.dratetor.router.utils

/** No component is registered under the name looked up. */
class NotFoundComponentException(name: String) : RuntimeException("component not found: $name")
