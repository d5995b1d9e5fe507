/*
 * Registers the battery component under the single extra name "android_battery". It gets a
 * one-entry event table, while autowiring passes empty lists. Both functions work on the same
 * lazily built instance.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.battery.TSRNBatteryComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNBatteryComponent: TSRNBatteryComponent by lazy { TSRNBatteryComponent() }

@Synchronized fun initTSRNBatteryComponent(){
    initComponent(tSRNBatteryComponent, 0, "android_battery")
    adjustComponent(tSRNBatteryComponent, "default", "")
    // There is only one entry, so no backtick separator appears. Its third and sixth fields are
    // empty, where the permission and tools tables put a Params type and the name params.
    initEvent("BatteryLevel;getBatteryLevel;;0;DEFAULT;;", tSRNBatteryComponent)
}

@Synchronized fun initAutowiredTSRNBatteryComponent(){
    initAutowired("", tSRNBatteryComponent, "")
}
