/*
 * Tests the router's components end to end. Each test starts the router on a fresh activity and
 * sends an event by name through eventHandler. It then checks either the value returned or the
 * last event handed to the game through callUnity. The events cover key-value data, permissions,
 * battery level, persisted data, launch-link parameters, the photo picker, saved game info and
 * forwarding to React Native.
 */
package com.dratetor.router.component

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ComponentEventHelper.eventHandler
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.RouterStart
import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageManager

/** The components, reached through the router's event dispatch as the game reaches them. */
@RunWith(RobolectricTestRunner::class)
class RouterComponentsTest {

    /**
     * Rebuilt before each test; jumpParamsFromLaunchUrl replaces it with one launched from a view
     * intent.
     */
    private lateinit var activity: Activity

    @Before
    fun start() {
        start(Intent())
    }

    private fun start(intent: Intent) {
        // The intent becomes the activity's launch intent, which the launch-link test relies on.
        activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        RouterStart.start(activity)
        // Cleared so that lastEvent sees only events sent by the test itself, not by the start.
        UnityPlayer.received.clear()
    }

    /** The last event the game got: {"eventName", "eventData": {"code", "obj", "msg"}}. */
    private fun lastEvent(): JSONObject = JSON.parseObject(UnityPlayer.received.last { it.method == "callUnity" }.message)

    /**
     * Reads eventData.code of the last event.
     */
    private fun lastCode() = lastEvent().getJSONObject("eventData").getString("code")

    /**
     * For events whose obj is a JSON object, such as battery level and persisted data.
     */
    private fun lastObj() = lastEvent().getJSONObject("eventData").getJSONObject("obj")

    @Test
    fun setterIsSeenByGetter() {
        // roleID and roleParty take a plain string. setKV and event_set_extend take a JSON object,
        // each of whose keys becomes readable through getKV.
        eventHandler("roleID", "r1")
        eventHandler("roleParty", "guild")
        eventHandler("setKV", """{"vip":"3","note":"x"}""")
        eventHandler("gameArea", "tw")
        eventHandler("event_set_extend", """{"ext":"e"}""")

        assertEquals("r1", eventHandler("getKV", "roleID"))
        // roleID also reaches AppGameInfo's role id.
        assertEquals("r1", AppGameInfo.getInstance().roleId)
        assertEquals("3", eventHandler("getKV", "vip"))
        assertEquals("e", eventHandler("getKV", "ext"))
        // sdkRegion answers the value that gameArea set.
        assertEquals("tw", eventHandler("sdkRegion", ""))
        assertEquals("android", eventHandler("systemOS", ""))
    }

    @Test
    fun missingKeyGivesEmpty() {
        // A key never set reads as "", not null.
        assertEquals("", eventHandler("getKV", "neverSet"))
    }

    @Test
    fun grantedPermissionAnswersSuccess() {
        // Granted beforehand, so doRequestPermissions answers success at once, with no system
        // request for the test to answer.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        eventHandler("doRequestPermissions", """{"permissions":"${Manifest.permission.CAMERA}"}""")

        assertEquals("doRequestPermissions", lastEvent().getString("eventName"))
        assertEquals("100", lastCode())
        // HasSelfPermissions answers "1" when granted and "0" otherwise.
        assertEquals("1", eventHandler("HasSelfPermissions", Manifest.permission.CAMERA))
    }

    @Test
    fun deniedPermissionAnswersFail() {
        assertEquals("0", eventHandler("HasSelfPermissions", Manifest.permission.CAMERA))

        eventHandler("doCheckPermissions", """{"permissions":"${Manifest.permission.CAMERA}"}""")
        // The request the component made of the system. Its code and permissions are fed back
        // through ComponentHelper as a denial.
        val asked = shadowOf(activity).lastRequestedPermission
        ComponentHelper.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )

        assertEquals("doCheckPermissions", lastEvent().getString("eventName"))
        // The denial reaches the game as a failure.
        assertEquals("101", lastCode())
    }

    @Test
    fun batteryLevel() {
        // A level of 21 on a scale of 50 is 21 * 100 / 50 = 42 percent.
        activity.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50)
        )

        // The level is both returned and sent to the game as obj.batteryLevel.
        assertEquals("42", eventHandler("BatteryLevel", ""))
        assertEquals("42", lastObj().getString("batteryLevel"))
    }

    @Test
    fun persistentDataSetThenGet() {
        // opreation selects the action: setData stores valueStr under keyStr, and getData answers
        // it as backValue.
        eventHandler("doPersistentData", """{"opreation":"setData","keyStr":"k1","valueStr":"v1"}""")
        eventHandler("doPersistentData", """{"opreation":"getData","keyStr":"k1"}""")

        assertEquals("v1", lastObj().getString("backValue"))
    }

    @Test
    fun jumpParamsFromLaunchUrl() {
        // The link's ftJumpApp value is a Base64 query string. The component decodes it and
        // URL-decodes its values, so b becomes "x y".
        val query = Base64.encodeToString("a=1&b=x%20y".toByteArray(), Base64.NO_WRAP)
        // Restarts on an activity launched with this view intent.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("game://open?ftJumpApp=$query")))

        eventHandler("doGetFtJumpAppParams", "{}")

        assertEquals("1", lastObj().getString("a"))
        assertEquals("x y", lastObj().getString("b"))
    }

    @Test
    fun multiPickerWithoutQualityOpensSelector() {
        // maxCount arrives as a string and reaches the selector as the int extra 3.
        eventHandler("doMultiPickerPhoto", """{"maxCount":"3"}""")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImagesSelectorActivity::class.java.name, started.component?.className)
        assertEquals(3, started.getIntExtra("selector_max_image_number", 0))
    }

    @Test
    fun gameInfoKeptAcrossCalls() {
        // gameInfo answers a JSON string holding what saveGameInfo kept.
        eventHandler("saveGameInfo", """{"level":"7"}""")

        assertEquals("7", JSON.parseObject(eventHandler("gameInfo", "")).getString("level"))
    }

    @Test
    fun controllEventGoesToReactNativeOnlyWhileItRuns() {
        // updateRNRunState sets the running state that controllEvent checks: with "0" it answers
        // "", with "1" it answers "1".
        eventHandler("updateRNRunState", "0")
        assertEquals("", eventHandler("controllEvent", """{"eventName":"openPolicyEventResult"}"""))

        eventHandler("updateRNRunState", "1")
        assertEquals("1", eventHandler("controllEvent", """{"eventName":"openPolicyEventResult"}"""))
        // Reset so that later tests find React Native not running.
        eventHandler("updateRNRunState", "0")
    }
}
