/*
 * Tests the start order around the splash component. Start runs only the splash component's
 * beforeOnCreate and onCreate. The other components are created later by the dispatch calls that
 * the splash policy result makes. Every Recorder appends to one shared log, so the order of
 * lifecycle calls across components can be checked in one list.
 */
package com.dratetor.router

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.extra.gen.component.splashComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.RouterStart
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.utils.Params
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentHelperTest {

    private val log = mutableListOf<String>()

    /**
     * Inner, so each instance writes to the test's own log.
     */
    open inner class Recorder(private val name: String) : ExtendServiceComponent() {
        override fun beforeOnCreate(activity: Activity, params: Params) { log += "$name.before" }
        override fun onCreate(activity: Activity, params: Params) { log += "$name.create:${params.getString("p1")}" }
        override fun onResume() { log += "$name.resume" }
        override fun sdkLogoutFinish() { log += "$name.logout" }
    }

    /**
     * Marked as the splash by SplashProtocol; its two methods do nothing here.
     */
    inner class Splash : Recorder("splash"), SplashProtocol {
        override fun showSplash(second: Float) {}
        override fun dissmissSplash() {}
    }

    private val other = Recorder("other")
    private val splash = Splash()

    @After
    fun tearDown() {
        ComponentPool.getInstance().remove(other)
        ComponentPool.getInstance().remove(splash)
        // Puts back the generated splash component, with priority 0 and its alias, since the test
        // removed it from the pool.
        initComponent(splashComponent, 0, "android_splash")
    }

    @Test
    fun splashIsCreatedFirstAndTheOthersAfterItsPolicyResult() {
        // above every other splash component the start may register
        initComponent(other, 5)
        initComponent(splash, 20000)
        // The start's p1 reaches onCreate, here as "a".
        RouterStart.start(Robolectric.buildActivity(Activity::class.java).setup().get(), Params.of("{\"p1\":\"a\"}"))
        // SplashComponent would be among the others, and its policy result would dispatch them again
        ComponentPool.getInstance().remove(splashComponent)
        // Only the splash has run so far; other is still waiting.
        assertEquals(listOf("splash.before", "splash.create:a"), log)

        // what SplashComponent.policyResult calls
        ComponentHelper.dispatchBeforeOnCreateUnlessSplash()
        // other is created with the start's params, still p1 "a", and the splash is not created a
        // second time. onResume and sdkLogoutFinish reach both, the higher priority first.
        ComponentHelper.dispatchOnCreateUnlessSplash()
        ComponentHelper.onResume()
        ComponentHelper.sdkLogoutFinish()
        assertEquals(
            listOf(
                "splash.before", "splash.create:a", "other.before", "other.create:a",
                "splash.resume", "other.resume", "splash.logout", "other.logout"
            ), log
        )
    }
}
