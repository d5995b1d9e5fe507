/*
 * A process-wide scheduler that runs periodic Runnables on a thread pool. Each task is keyed by
 * its Runnable instance, so the same object can later cancel it. schedule starts a fixed-rate task
 * and records its future, and cancelSchedule removes that future and cancels it with interruption.
 */
package com.ft.plugin.screenshot.kt.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ScheduledExecutorManager {

    companion object {
        val instance: ScheduledExecutorManager by lazy {
            ScheduledExecutorManager()
        }
    }

    /**
     * The pool keeps 10 core threads for all scheduled tasks.
     */
    private val executorService = ScheduledThreadPoolExecutor(
        10,
        DefaultThreadFactory()
    )

    private val futureMap = ConcurrentHashMap<Runnable, ScheduledFuture<*>>()

    fun schedule(runnable: Runnable, initialDelay: Long, periodInMills: Long) {
        // Fixed rate with delay 0 and period 1000 runs at 0, 1000 and 2000 ms. A run that overruns
        // delays the next one instead of overlapping it.
        val future = executorService.scheduleAtFixedRate(
            runnable,
            initialDelay,
            periodInMills,
            TimeUnit.MILLISECONDS
        )
        // Scheduling the same Runnable again overwrites the stored future, so cancelSchedule
        // reaches only the latest one.
        futureMap[runnable] = future
    }

    fun cancelSchedule(runnable: Runnable) {
        val future = futureMap.remove(runnable)
        // An unknown Runnable gives null, so the call does nothing. true interrupts a run in
        // progress.
        future?.cancel(true)
    }

    class DefaultThreadFactory : ThreadFactory {

        private val group = Thread.currentThread().threadGroup
        /**
         * The counter lives in each factory instance, so every factory's prefix is
         * "pool-1-scheduled-thread-".
         */
        private val poolNumber = AtomicInteger(1)
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        init {
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-scheduled-thread-"
        }

        override fun newThread(r: Runnable): Thread {
            // A stack size of 0 means the default. The thread is then forced to non-daemon at
            // normal priority, whatever the creating thread was.
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            if (t.isDaemon) {
                t.isDaemon = false
            }
            if (t.priority != Thread.NORM_PRIORITY) {
                t.priority = Thread.NORM_PRIORITY
            }
            return t
        }
    }
}
