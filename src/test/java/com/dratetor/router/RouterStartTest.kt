/*
 * Tests that starting the router registers every generated tool component, injects the components
 * each one depends on, reads the project settings and gives the tools the host's context. A second
 * test runs in landscape and calls the tools through ToolHelper against the test app's resources
 * and preferences.
 */
package com.dratetor.router

import android.app.Activity
import com.dratetor.router.extra.gen.component.*
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.RouterStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RouterStartTest {

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the object's own class,
     * so the field must be declared there and not in a superclass.
     */
    private fun field(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    @Test
    fun startRegistersEveryComponentWiresItsFieldsAndReadsTheSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterStart.start(activity)

        val pool = ComponentPool.getInstance()
        // Each of these fifteen generated components is checked.
        for (component in listOf(
            appToolComponent, checkToolComponent, diskToolComponent, downloadToolComponent, fileToolComponent,
            gameProxyToolComponent, ioToolComponent, mediaToolComponent, microToolComponent, projectToolComponent,
            reflectToolComponent, screenToolComponent, spToolComponent, stringToolComponent, timeToolComponent
        )) {
            // Each is found under its class's canonical name, as the very same instance.
            assertSame(component, pool.getComponent(component.javaClass.canonicalName))
        }
        // ToolHelper gives back those registered instances.
        assertSame(appToolComponent, ToolHelper.appTool())
        assertSame(gameProxyToolComponent, ToolHelper.gameProxyTool())

        // every autowired field of the tool mediators, wired after all were registered
        assertSame(spToolComponent, field(appToolComponent, "spTool"))
        assertSame(stringToolComponent, field(appToolComponent, "stringTool"))
        assertSame(appToolComponent, field(fileToolComponent, "appTool"))
        assertSame(ioToolComponent, field(fileToolComponent, "ioToolProtocol"))
        assertSame(reflectToolComponent, field(gameProxyToolComponent, "reflectTool"))
        assertSame(appToolComponent, field(gameProxyToolComponent, "appTool"))
        assertSame(appToolComponent, field(projectToolComponent, "appTool"))
        assertSame(spToolComponent, field(projectToolComponent, "spTool"))
        assertSame(stringToolComponent, field(projectToolComponent, "stringTool"))
        assertSame(fileToolComponent, field(projectToolComponent, "fileTool"))

        // Values from the project settings read during start.
        val info = ProxyPool.getInstance().projectInfo
        assertEquals("sj_googleplay", info.channel)
        assertEquals("tw", info.area)
        assertEquals("1.0.0", info.sdkVersion)
        // A component's context is the activity passed to start.
        assertSame(activity, projectToolComponent.context)
    }

    @Test
    @Config(qualifiers = "land")
    fun toolComponentsReadTheHost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterStart.start(activity)

        // True because the land qualifier starts the activity in landscape.
        assertTrue(ToolHelper.screenTool()!!.screenOrientation())
        // app_name exists in the test app, so its id is positive; an unknown drawable gives 0.
        assertTrue(ToolHelper.reflectTool()!!.getStringId("app_name") > 0)
        assertEquals(0, ToolHelper.reflectTool()!!.getDrawableId("no_such_drawable"))
        // The test app's name as the app tool reports it.
        assertEquals("ft_sdk_tw", ToolHelper.appTool()!!.appName)

        // Writes through SharedPreferences and reads the value back at once.
        ToolHelper.spTool()!!.setString("logoutStatus", "1")
        assertEquals("1", ToolHelper.spTool()!!.getString("logoutStatus", ""))
        // "" counts as empty, while "1" does not.
        assertTrue(ToolHelper.stringTool()!!.isEmpty(""))
        assertFalse(ToolHelper.stringTool()!!.isEmpty("1"))
    }
}
