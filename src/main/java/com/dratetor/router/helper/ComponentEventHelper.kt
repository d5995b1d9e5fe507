package com.dratetor.router.helper

import android.os.Looper
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/** Runs the game's events by name on the components bound to them (see initEvent). */
object ComponentEventHelper {

    private class Handler(val component: Any, val method: Method, val thread: ThreadToken)

    private val handlers = HashMap<String, MutableList<Handler>>()

    internal fun register(event: String, component: Any, method: Method, thread: ThreadToken) {
        synchronized(handlers) {
            val list = handlers.getOrPut(event) { ArrayList() }
            if (list.none { it.component === component && it.method == method }) {
                list.add(Handler(component, method, thread))
            }
        }
    }

    /**
     * Runs every handler of [eventName] whose component is registered, highest component priority first, giving [value] as the
     * method's String argument, or as Params parsed from its JSON. A UI handler runs on the main
     * thread (posted when called from another thread, so it gives no result). Returns the first
     * non-empty result, "" when there is none.
     */
    @JvmStatic
    fun eventHandler(eventName: String, value: String): String {
        val pool = ComponentPool.getInstance()
        val registered = pool.components
        val list = synchronized(handlers) { handlers[eventName]?.toList() }
            ?.filter { h -> registered.any { it === h.component } }
            ?.sortedByDescending { pool.priorityOf(it.component) }
        if (list.isNullOrEmpty()) {
            Debugger.info("no handler for event $eventName")
            return ""
        }
        var result = ""
        for (handler in list) {
            val out = if (handler.thread == ThreadToken.UI && Looper.myLooper() != Looper.getMainLooper()) {
                ThreadExecutors.run(object : ExecRunnable {
                    override fun execute() {
                        invoke(handler, value)
                    }
                }, ThreadToken.UI)
                ""
            } else {
                invoke(handler, value)
            }
            if (result.isEmpty()) result = out
        }
        return result
    }

    private fun invoke(handler: Handler, value: String): String {
        val args: Array<Any?> = when (handler.method.parameterTypes.firstOrNull()) {
            null -> emptyArray()
            Params::class.java -> arrayOf(Params.of(value))
            else -> arrayOf(value)
        }
        return try {
            handler.method.invoke(handler.component, *args)?.takeIf { it != Unit }?.toString() ?: ""
        } catch (e: InvocationTargetException) {
            Debugger.info("event ${handler.method.name} failed: ${e.targetException}")
            ""
        }
    }
}
