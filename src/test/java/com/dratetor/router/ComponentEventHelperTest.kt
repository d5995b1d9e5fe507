/*
 * Tests the router's event dispatch. Events registered from descriptor strings are sent, with a
 * string or JSON argument, to the matching method of each registered component, and the result
 * comes back to the caller. Two Echo components with different priorities share some events. The
 * tests check which handlers run and whose result wins, how Params are parsed, how a result is
 * forwarded to the game and on which thread UI events run. setUp registers everything afresh, and
 * tearDown removes both components from the pool.
 */
package com.dratetor.router

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.RouterStart
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentEventHelperTest {

    /**
     * Test component. echo tags its answer, and echo and quiet record their calls, so a test can
     * see which instance ran.
     */
    class Echo(private val tag: String) : ExtendServiceComponent() {
        val calls = mutableListOf<String>()
        var uiThread: Thread? = null
        fun echo(value: String) = "$tag:$value".also { calls += it }
        /**
         * getString reads numbers as well as strings, so {"a":"2","b":3} gives 5, returned as "5".
         */
        fun sum(params: Params) = (params.getString("a").toInt() + params.getString("b").toInt()).toString()
        fun quiet() { calls += "quiet" }
        fun onUi() { uiThread = Thread.currentThread() }
        override fun onCreate(activity: Activity, params: Params) {}
        fun report(params: Params) {
            // Builds {"eventName":"doReport","eventData":{"code":"100","obj":v,"msg":"ok"}} and
            // sends its text to the game.
            gameProxyTool()!!.run { callUnity(createEventWithSuccess("doReport", params.getString("v"), "ok").toString()) }
        }
    }

    private val low = Echo("low")
    private val high = Echo("high")

    @Before
    fun setUp() {
        RouterStart.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        // low gets priority 0 and two aliases it can also be found under; high gets priority 10.
        initComponent(low, 0, "echo_low", "echo_low_again")
        initComponent(high, 10)
        // Records are separated by backticks and their fields by semicolons: event name, method
        // name, parameter type (empty for none), a number, thread mode (DEFAULT or UI) and the
        // parameter's name. t_report carries one more field.
        initEvent(
            "t_echo;echo;java.lang.String;0;DEFAULT;value;`t_echo_alias;echo;java.lang.String;0;DEFAULT;value;" +
                "`t_sum;sum;com.dratetor.router.utils.Params;0;DEFAULT;params;`t_quiet;quiet;;0;DEFAULT;;" +
                "`t_ui;onUi;;0;UI;;`t_create;onCreate;com.dratetor.router.utils.Params;0;DEFAULT;params;" +
                "`t_report;report;com.dratetor.router.utils.Params;0;DEFAULT;params;上报",
            low
        )
        // An empty descriptor must be accepted without throwing, or every test would fail in
        // setUp.
        initEvent("", high)
        // high also handles t_echo and t_quiet, so those two events have two handlers each.
        initEvent("t_echo;echo;java.lang.String;0;DEFAULT;value;`t_quiet;quiet;;0;DEFAULT;;", high)
    }

    @After
    fun tearDown() {
        ComponentPool.getInstance().remove(low)
        ComponentPool.getInstance().remove(high)
    }

    @Test
    fun eventsReachTheirMethodWithStringOrParamsAndReturnItsResult() {
        // Only low handles t_echo_alias, so low answers.
        assertEquals("low:hi", ComponentEventHelper.eventHandler("t_echo_alias", "hi"))
        assertEquals("5", ComponentEventHelper.eventHandler("t_sum", "{\"a\":\"2\",\"b\":3}"))
        // A method with no return value answers "", and so does an event that nobody registered.
        assertEquals("", ComponentEventHelper.eventHandler("t_quiet", ""))
        assertEquals("", ComponentEventHelper.eventHandler("no_such_event", "x"))
    }

    @Test
    fun resultsReachTheGameSide() {
        // Cleared so that single() sees only what t_report sends.
        UnityPlayer.received.clear()
        ComponentEventHelper.eventHandler("t_report", "{\"v\":\"7\"}")
        val sent = UnityPlayer.received.single()
        assertEquals("callUnity", sent.method)
        val json = JSON.parseObject(sent.message)
        assertEquals("doReport", json.getString("eventName"))
        assertEquals("100", json.getJSONObject("eventData").getString("code"))
        assertEquals("7", json.getJSONObject("eventData").getString("obj"))
    }

    @Test
    fun descriptorRules() {
        // several handlers: every one runs, highest priority first, and its result wins
        assertEquals("high:x", ComponentEventHelper.eventHandler("t_echo", "x"))
        // Each list holds exactly one entry, so each handler ran once.
        assertEquals(listOf("high:x"), high.calls)
        assertEquals(listOf("low:x"), low.calls)
        ComponentEventHelper.eventHandler("t_quiet", "")
        assertEquals("quiet", high.calls.last())
        assertEquals("quiet", low.calls.last())

        // aliases name the component; a record is bound by method name and parameter type
        assertSame(low, ComponentPool.getInstance().getComponent("echo_low_again"))
        // Echo's onCreate takes an Activity and Params, so a record naming one Params argument
        // binds nothing. The event then answers "" without throwing.
        assertEquals("", ComponentEventHelper.eventHandler("t_create", "{}"))

        // a UI record runs on the main thread: at once from it, posted from any other
        ComponentEventHelper.eventHandler("t_ui", "")
        // The test itself runs on the main looper's thread, so the call happens at once.
        assertSame(Looper.getMainLooper().thread, low.uiThread)
        low.uiThread = null
        val worker = Thread { ComponentEventHelper.eventHandler("t_ui", "") }
        worker.start()
        worker.join()
        // From the worker the call is only posted, so after join it has not run yet; idling the
        // main looper runs it.
        assertNull(low.uiThread)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, low.uiThread)
    }
}
