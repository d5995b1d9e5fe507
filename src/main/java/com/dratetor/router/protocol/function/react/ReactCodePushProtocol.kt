package com.dratetor.router.protocol.function.react

/** Marks the component that provides code push; callers only look it up. */
interface ReactCodePushProtocol
