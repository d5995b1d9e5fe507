/*
 * Registers the lazily built Splash component, passing one extra string, and binds eight event
 * entries; the autowired step passes empty lists. Both functions are `@Synchronized` on this
 * file's facade class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SplashComponent

val splashComponent: SplashComponent by lazy { SplashComponent() }

@Synchronized
fun initSplashComponent() {
    // Passes one extra string, where the image file passes two and most others pass none.
    initComponent(splashComponent, 0, "android_splash")
    adjustComponent(splashComponent, "default", "")
    // Eight entries, some sharing a second field: `event_show_privacy_page` and
    // `doShowPrivacyPage` both map to `showPrivatePolicy`, `before_event_login` and
    // `before_dologin` map to `beforeLogin`, and both policy-page entries map to `openPolicyPage`.
    // Only `doCloseSplash` uses UI.
    initEvent("after_doinit;afterInit;;0;DEFAULT;;`event_show_privacy_page;showPrivatePolicy;;0;DEFAULT;;`doShowPrivacyPage;showPrivatePolicy;;0;DEFAULT;;`doCloseSplash;u3dCloseSplash;;0;UI;;`before_event_login;beforeLogin;;0;DEFAULT;;`before_dologin;beforeLogin;;0;DEFAULT;;`event_open_policy_page;openPolicyPage;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPolicyPage;openPolicyPage;com.dratetor.router.utils.Params;0;DEFAULT;params;", splashComponent)
}

@Synchronized
fun initAutowiredSplashComponent() {
    initAutowired("", splashComponent, "")
}
