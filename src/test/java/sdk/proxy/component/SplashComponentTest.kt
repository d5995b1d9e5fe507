/*
 * Runs the splash and policy component through RouterStart.start and the game's events, recording
 * what reaches UnityPlayer. Outside area cn the other components start at once and an image splash
 * ends after 1000 ms. In cn a policy page comes first: agreeing or refusing both start the others,
 * and the page can be reopened by events, including from another thread. Manifest meta-data
 * written by meta() sets the area and channel. The main looper is advanced by hand, and tearDown
 * restores the shared pools.
 */
package sdk.proxy.component

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.VideoView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper.eventHandler
import com.jalvivel.foundation.event.BJMGFSdkEvent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.RouterStart
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.utils.SpUtil
import com.obbedex.ft_eventbus.EventBus
import com.obbedex.ft_sdk_tw.R
import com.obbedex.ft_sdk_tw.SdkTestSupport
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sdk.proxy.protocol.ChannelToolProtocol
import standin.CollectServer
import standin.ServerSetting
import standin.StandInServer
import java.time.Duration

/** The splash and policy step (com.yysg) through the router's start and the game's events. */
@RunWith(RobolectricTestRunner::class)
class SplashComponentTest {

    /**
     * Passed as p1 in start(); the other component records it and the policy page loads it.
     */
    private val official = "https://policy.example/official"
    private val created = mutableListOf<String>()

    /** Another component: records its onCreate. */
    private val other = object : ExtendServiceComponent() {
        override fun onCreate(activity: Activity, params: Params) {
            // Each creation adds the p1 value, so a list with one entry means one onCreate.
            created += params.getString("p1")
        }
    }

    /** A channel without splash images: the "cn" splash is then the logo video. */
    private val videoChannel = object : ChannelToolProtocol {
        // Both splash lists are empty, so in cn the logo video is shown instead of an image.
        override fun landscapeSplash() = emptyList<String>()
        override fun portraitSplash() = emptyList<String>()
        override fun login() {}
    }

    private lateinit var game: Activity

    @Before
    fun setUp() {
        // UnityPlayer.received is static and keeps events from earlier tests, so it is cleared
        // first.
        UnityPlayer.received.clear()
        // Registers the recording component with the number 5 before each test.
        initComponent(other, 5)
    }

    @After
    fun tearDown() {
        ComponentPool.getInstance().remove(other)
        ComponentPool.getInstance().remove(videoChannel)
        // Puts the shared ProxyPool project info back to these area and channel values, since the
        // pool outlives each test.
        ProxyPool.getInstance().projectInfo.apply { area = "tw"; channel = "sj_googleplay" }
    }

    private fun meta(key: String, value: String) {
        val app = RuntimeEnvironment.getApplication()
        // Writes into the app's manifest meta-data, which is where the area and channel are read
        // from here.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString(key, value)
    }

    private fun start(activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()) {
        game = activity
        RouterStart.start(activity, Params.of("""{"p1":"$official","p2":"https://policy.example/pre"}"""))
    }

    private fun view(id: Int): View? = game.findViewById(id)

    /** What the splash shows now. */
    private fun splashView(): View {
        val content = game.findViewById<ViewGroup>(android.R.id.content)
        // The splash is the first child of the last view added to the content frame.
        return (content.getChildAt(content.childCount - 1) as ViewGroup).getChildAt(0)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The game's callUnity events named [event]: {"eventName", "eventData": {"code", "obj", "msg"}}. */
    private fun sent(event: String): List<JSONObject> = UnityPlayer.received.filter { it.method == "callUnity" }
        .map { JSON.parseObject(it.message) }.filter { it.getString("eventName") == event }

    private fun data(event: String) = sent(event).last().getJSONObject("eventData")

    private fun shownPolicyStatus(): Int {
        // Asks for the policy status; 0 after agreeing in this run, 1 after refusing, 2 when
        // agreed on an earlier start.
        eventHandler("doShowPrivacyPage", "")
        return data("doShowPrivacyPage").getJSONObject("obj").getIntValue("status")
    }

    @Test
    fun imageSplashRunsToSdkSplashFinished() {
        start()
        assertEquals(listOf(official), created) // no policy step outside "cn": the others are created at once
        assertEquals("100", data("policyResult").getString("code"))
        val image = splashView() as ImageView
        assertEquals(game.getDrawable(R.drawable.sj_splash_portrait)!!.constantState, image.drawable.constantState)

        // 999 ms in, nothing has finished; one more millisecond reaches 1000 ms and ends the
        // splash.
        idle(999)
        assertTrue(sent("sdkSplashFinished").isEmpty())
        idle(1)
        assertEquals("100", data("sdkSplashFinished").getString("code"))
        assertTrue(UnityPlayer.received.any { it.method == "onProxyToEngine" && it.message == "onSdkSplashFinished" })
        assertFalse(image.isAttachedToWindow)
        // Outside cn, before_dologin returns an empty string, with no policy step.
        assertEquals("", eventHandler("before_dologin", ""))
        eventHandler("doCloseSplash", "") // the game's close after the end: the finished event is not sent again
        assertEquals(1, sent("sdkSplashFinished").size)
    }

    @Test
    fun agreedPolicyLetsTheOthersStart() {
        meta("area", "cn")
        start()
        // In cn nothing starts and no policyResult is sent until the page is answered.
        assertTrue(created.isEmpty())
        assertTrue(sent("policyResult").isEmpty())
        assertEquals(official, shadowOf(view(R.id.yysg_policy_web) as WebView).lastLoadedUrl)

        view(R.id.yysg_policy_agree)!!.performClick()
        assertEquals(listOf(official), created)
        assertEquals("100", data("policyResult").getString("code"))
        // Agreeing removes the policy page.
        assertNull(view(R.id.yysg_policy_web))
        assertEquals(0, shownPolicyStatus())

        start() // agreed before: no page
        assertNull(view(R.id.yysg_policy_web))
        // On this second start the agreement is remembered, so the status is 2 and no page is
        // shown.
        assertEquals(2, shownPolicyStatus())
    }

    @Test
    fun refusedPolicyIsReportedAndThePageReopenedFromTheEngineThreadAnswersTheGame() {
        meta("area", "cn")
        start()
        view(R.id.yysg_policy_disagree)!!.performClick()
        // Refusing still starts the other components once.
        assertEquals(listOf(official), created)
        assertEquals(1, shownPolicyStatus())

        eventHandler("doOpenPolicyPage", "{}")
        // The reopened page is added through the main looper, so it exists only after idling.
        idle(0)
        view(R.id.yysg_policy_disagree)!!.performClick()
        assertEquals("101", data("doOpenPolicyPage").getString("code"))

        // a game engine sends its events from its own thread
        Thread { eventHandler("doOpenPolicyPage", "{}") }.apply { start(); join() }
        // The handler called from another thread hands its work to the main looper, which idle
        // runs here.
        idle(0)
        view(R.id.yysg_policy_agree)!!.performClick()
        assertEquals("100", data("doOpenPolicyPage").getString("code"))
        val toGame = UnityPlayer.received.last { it.method == "onProxyToGame" }
        // Agreeing on the reopened page also sends the game a status of 1.
        assertEquals("1", JSON.parseObject(toGame.message).getJSONObject("eventData").getString("status"))
    }

    @Test
    fun beforeLoginInCnRunsThePolicyCheckAndTheChannelLogin() {
        val accounts = SdkTestSupport.startAccountServer()
        try {
            val events = SdkTestSupport.Events()
            val activity = SdkTestSupport.startGame(events)
            // Event 15 is the one this test waits for before setting cn and starting the
            // component.
            SdkTestSupport.waitFor("init") { events.has("15") }
            meta("area", "cn")
            start(activity)
            view(R.id.yysg_policy_agree)!!.performClick()

            // In cn, before_dologin returns 1 and opens the SDK login dialog.
            assertEquals("1", eventHandler("before_dologin", ""))
            SdkTestSupport.waitFor("login dialog") { SdkTestSupport.sdkDialogShowing() }
            SdkTestSupport.sdkDialog().dismiss()

            // after the SDK's logout (event 8) the policy page comes first; refused, no login
            EventBus.getDefault().post(BJMGFSdkEvent(8))
            // After event 8 the policy page is shown again; idling lets it appear.
            eventHandler("before_dologin", "")
            idle(10)
            view(R.id.yysg_policy_disagree)!!.performClick()
            assertFalse(SdkTestSupport.sdkDialogShowing())
            // Refusing shows this exact toast and stores 1 under the ISBANSHUFIRST key instead of
            // opening the login dialog.
            assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
            assertEquals("1", SpUtil.getStringValue(activity, "ISBANSHUFIRST", ""))
        } finally {
            SdkTestSupport.finish(accounts)
        }
    }

    @Test
    fun failedSplashVideoIsReportedToCollection() {
        val server = StandInServer()
        try {
            val collect = CollectServer(server)
            ServerSetting.pointSdkAt(RuntimeEnvironment.getApplication(), server.url())
            // Registers the video channel under the name test_video, which the channel meta-data
            // below selects.
            initComponent(videoChannel, 0, "test_video")
            meta("channel", "test_video")
            meta("area", "cn")
            start()
            view(R.id.yysg_policy_agree)!!.performClick()

            val video = splashView() as VideoView
            // The video is expected to play the logo_p raw resource, whose id ends the URI.
            assertTrue(shadowOf(video).videoURIString.endsWith("/" + R.raw.logo_p))
            shadowOf(video).onErrorListener.onError(null, 1, 0) // the player reports codes, no message

            val report = collect.await("networkError")
            // A playback error is expected as a network-error report with askType 128 and askUrl
            // splashVideo, and the splash still finishes with code 100.
            assertEquals("128", report.get("askType"))
            assertEquals("splashVideo", report.get("askUrl"))
            assertEquals("100", data("sdkSplashFinished").getString("code"))
        } finally {
            server.stop()
        }
    }
}
