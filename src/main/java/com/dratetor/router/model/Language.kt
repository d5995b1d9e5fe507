package com.dratetor.router.model

/** Area codes as ProjectInfo.area holds them. */
object Language {
    const val CN = "cn"
}
