/*
 * Checks the SDK event bus, which delivers each event to a subscriber's onEventMainThread method
 * whose parameter type matches the event's class. An event posted off the main thread waits for
 * the main looper, a second register of the same subscriber still delivers once, an event with no
 * matching method is dropped, and unregister stops delivery.
 */
package com.jalvivel.foundation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.obbedex.ft_eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<String> got = new ArrayList<>();
        /**
         * Set only by the BJMGFSdkEvent handler, so it records the thread of that delivery.
         */
        Thread thread;

        public void onEventMainThread(BJMGFSdkEvent e) {
            got.add("sdk " + e.getEventId() + " " + e.getEventNum());
            thread = Thread.currentThread();
        }

        public void onEventMainThread(AccountEvent e) {
            got.add("account " + e.getEventID());
        }
    }

    @Test
    public void postedEventReachesTheMethodOfItsTypeOnTheMainThreadUntilUnregistered() throws Exception {
        EventBus bus = EventBus.getDefault();
        Subscriber s = new Subscriber();
        bus.register(s);
        // Registering the same subscriber twice must not double delivery, and got holds a single
        // entry after one post.
        bus.register(s);
        bus.post(new BJMGFSdkEvent(15, "1"));
        // No method takes a String, so this post adds nothing and throws nothing.
        bus.post("no method takes a String");
        assertEquals(List.of("sdk 15 1"), s.got);

        Thread worker = new Thread(() -> bus.post(new AccountEvent(5, 1, 2, null)));
        worker.start();
        worker.join();
        // The worker's post is queued for the main looper, so got still has one entry until the
        // looper runs.
        assertEquals(1, s.got.size()); // delivered only once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("sdk 15 1", "account 5"), s.got);
        // This checks the thread recorded by the BJMGFSdkEvent handler, so it shows the first
        // post, made on the main thread, was handled on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), s.thread);

        bus.unregister(s);
        bus.post(new BJMGFSdkEvent(3));
        // After unregister the new event is not delivered, so the count stays at 2.
        assertEquals(2, s.got.size());
    }
}
