package com.ft.plugin

import com.ft.plugin.vibrates.TSRNDeviceVibratesBridge

/**
 * The system tools' modules: device info, the loading HUD, keyboard events and vibration/upload.
 */
class TSRNSystemToolsPackage : TSRNReactPackage({
    listOf(
        TSRNDeviceInfoBridge(it),
        TSRNHUDBridge(it),
        TSRNEditTextBridge(it),
        TSRNDeviceVibratesBridge(it)
    )
})
