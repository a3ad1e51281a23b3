/*
 * Checks under Robolectric that the main-thread helpers deliver work on the main looper in the
 * order it was posted: a message handler built from a callback, a queue of registered work items,
 * and a helper that relays progress sent from another thread. Nothing posted runs until the test
 * idles the main looper, so each test posts everything first and then drains the queue before
 * asserting on the shared log.
 */
package com.solravo.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.solravo.utils.AsynchronousHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainHandlersTest {

    @Test
    public void messagesRunOnTheMainLooperInOrder() {
        List<String> log = new ArrayList<>();
        Handler simple = SimpleMainHandler.newInstance((msg, h) -> log.add("msg" + msg.what));
        simple.sendEmptyMessage(7);
        WorkMainHandler work = new WorkMainHandler();
        work.registerWork(() -> log.add("A"), () -> log.add("Aend"), 0);
        work.registerWork(() -> log.add("B"), () -> log.add("Bend"), 0);
        // Draining runs msg7, A and B in posting order; after clear() the log gains only Bend, so
        // A's end action never runs.
        ShadowLooper.idleMainLooper();
        work.clear();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("msg7", "A", "B", "Bend"), log);
    }

    @Test
    public void progressIsDeliveredThenCompletion() {
        List<String> log = new ArrayList<>();
        AsynchronousHelper helper = new AsynchronousHelper(new AsynchronousHelper.IDelegate() {
            @Override
            public void onUpdateProgress(String name) {
                log.add(name);
            }

            @Override
            public void onCompleted() {
                log.add("done");
            }
        });
        helper.start();
        Thread worker = new Thread(() -> {
            helper.sendMessage("a");
            helper.sendMessage("b");
            helper.completed();
        });
        worker.start();
        try {
            // Joining first ensures all three posts are queued before the looper runs; idleFor
            // also advances the clock 500 ms, so posts delayed up to that run too.
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("a", "b", "done"), log);
    }
}
