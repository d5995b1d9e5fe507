package com.dratetor.router.protocol.function

/** Marks the component that provides this service; callers only look it up. */
interface IntelligentProtocol
