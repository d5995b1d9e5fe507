package com.GF.framework.component

import com.dratetor.router.component.ExtendServiceComponent

/**
 * The Yc framework's component; registered with no events or fields of its own.
 */
class YcComponent : ExtendServiceComponent()
