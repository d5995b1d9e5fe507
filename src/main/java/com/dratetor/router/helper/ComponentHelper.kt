/*
 * Forwards the host activity's lifecycle calls to every registered ServiceComponent, in the pool's
 * priority order. Each component's call runs inside its own try, so a component that throws is
 * logged and the rest still run. The activity is kept in ProxyPool and the params in this object,
 * so the two dispatch functions, called later, reuse what onCreate stored.
 */
package com.dratetor.router.helper

import android.app.Activity
import android.content.Intent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.utils.Params

/**
 * Hands the host activity's lifecycle to the components, highest priority first. onCreate goes to
 * the splash component alone; it lets the others follow when its policy step is done. Without a
 * splash component all are created at once.
 */
object ComponentHelper {

    /**
     * Replaced on each onCreate, so the dispatch functions hand the other components the same
     * params the splash component got.
     */
    private var params = Params()

    /**
     * Read fresh on every call, so components registered or removed in between are seen; pool
     * entries that are not ServiceComponent are skipped.
     */
    private fun components() =
        ComponentPool.getInstance().components.filterIsInstance<ServiceComponent>()

    /**
     * The highest-priority ServiceComponent implementing SplashProtocol; any other implementer is
     * treated as an ordinary component.
     */
    private fun splash() = components().firstOrNull { it is SplashProtocol }

    private fun each(list: List<ServiceComponent>, step: String, call: (ServiceComponent) -> Unit) {
        for (component in list) {
            // An Exception from one component is logged with [step] and the loop goes on to the
            // next; throwables that are not Exceptions are not caught here.
            try {
                call(component)
            } catch (e: Exception) {
                Debugger.info("${component.javaClass.name}.$step failed: $e")
            }
        }
    }

    @JvmStatic
    fun onCreate(activity: Activity, params: Params) {
        // Stored before anything else so that others() can find the activity when the dispatch
        // functions are called later.
        ProxyPool.getInstance().setActivity(activity)
        this.params = params
        val splash = splash()
        // With components A and B and no splash, the order is A.beforeOnCreate, B.beforeOnCreate,
        // A.onCreate, B.onCreate: every beforeOnCreate comes before any onCreate.
        if (splash == null) {
            dispatchBeforeOnCreateUnlessSplash()
            dispatchOnCreateUnlessSplash()
        } else {
            // Both calls share one try, so if the splash component's beforeOnCreate throws, its
            // onCreate is skipped.
            each(listOf(splash), "onCreate") {
                it.beforeOnCreate(activity, params)
                it.onCreate(activity, params)
            }
        }
    }

    private fun others(step: String, call: (ServiceComponent, Activity) -> Unit) {
        // Calls nothing when onCreate never ran or the activity has since been collected.
        val activity = ProxyPool.getInstance().activity ?: return
        val splash = splash()
        each(components().filter { it !== splash }, step) { call(it, activity) }
    }

    @JvmStatic
    fun dispatchBeforeOnCreateUnlessSplash() = others("beforeOnCreate") { c, a -> c.beforeOnCreate(a, params) }

    @JvmStatic
    fun dispatchOnCreateUnlessSplash() = others("onCreate") { c, a -> c.onCreate(a, params) }

    @JvmStatic
    fun onResume() = each(components(), "onResume") { it.onResume() }

    @JvmStatic
    fun onPause() = each(components(), "onPause") { it.onPause() }

    @JvmStatic
    fun onDestroy() = each(components(), "onDestroy") { it.onDestroy() }

    /**
     * A null data becomes an empty Intent, so components always receive a non-null one.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        each(components(), "onActivityResult") { it.onActivityResult(requestCode, resultCode, data ?: Intent()) }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        each(components(), "onRequestPermissionsResult") {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    /** The account SDK calls this when the player has logged out. */
    @JvmStatic
    fun sdkLogoutFinish() = each(components(), "sdkLogoutFinish") { it.sdkLogoutFinish() }
}
