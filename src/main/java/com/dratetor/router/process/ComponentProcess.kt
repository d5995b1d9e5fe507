@file:JvmName("ComponentProcess")

package com.dratetor.router.process

import com.dratetor.event.task.ThreadToken
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool

/** Registers [component] under its class, its interfaces and [names]; higher [priority] comes first. */
fun initComponent(component: Any, priority: Int, vararg names: String) {
    ComponentPool.getInstance().register(component, priority, *names)
}

fun adjustComponent(component: Any, v1: String, des: String) {
    ComponentPool.getInstance().adjust(component, v1, des)
}

/**
 * Binds the game's events to [component]'s methods. [descriptor] holds records split by a backtick,
 * each of seven fields split by ';' (empty ones kept): event;method;parameter type;flag;thread;
 * parameter name;description. An empty type means a method without arguments.
 */
fun initEvent(descriptor: String, component: Any) {
    for (record in descriptor.split("`")) {
        if (record.isBlank()) continue
        val fields = record.split(";")
        if (fields.size < 5) {
            Debugger.info("initEvent: bad record $record")
            continue
        }
        try {
            val types = if (fields[2].isBlank()) emptyArray() else arrayOf(Class.forName(fields[2]))
            val method = component.javaClass.getMethod(fields[1], *types)
            ComponentEventHelper.register(fields[0], component, method, ThreadToken.valueOf(fields[4]))
        } catch (e: Exception) {
            Debugger.info("initEvent: ${component.javaClass.name} cannot take $record: $e")
        }
    }
}

/** Sets [component]'s fields named in [names] to the components registered as the paired [types] (both ';' lists). */
fun initAutowired(names: String, component: Any, types: String) {
    val nameList = names.split(";").filter { it.isNotBlank() }
    val typeList = types.split(";").filter { it.isNotBlank() }
    for (i in 0 until minOf(nameList.size, typeList.size)) {
        AutowiredProcessKt.autowire(component, nameList[i], typeList[i])
    }
}

/** Sets every field of [target] whose type is a registered component. */
fun inject(target: Any) = AutowiredProcessKt.inject(target)
