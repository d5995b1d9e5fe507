package com.dratetor.router.model

/**
 * The project's settings the components read; the router's start fills it from the host's
 * manifest meta-data (see RouterStart).
 */
class ProjectInfo {
    var area: String = ""
    var channel: String? = null
    var sdkVersion: String = ""
    var nativeCode: String = ""
    var isYc: Boolean = false
    var isMicroCloudPackage: Boolean = false
    var connectMicroPackage: Boolean = false
}
