/*
 * Runs anonymous AbstractAgent subclasses started on the Swing thread and records every listener
 * callback as text. This checks which thread each step runs on, that the started and final
 * callbacks share one request id, how a failure's message and code arrive, and that a stopped run
 * reports nothing further.
 */
package com.altarex.shop.client.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AbstractAgentTest {

    /** Records each callback, whether it came on the Swing thread, and its request id. */
    static class Recorder implements AgentListener<String> {
        /**
         * Callbacks arrive on the Swing thread while the test thread reads them, so the list has
         * to tolerate both threads.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Counted down by either final callback, so the test can wait for the end of a run whether
         * it succeeded or failed.
         */
        final CountDownLatch done = new CountDownLatch(1);

        public void onStarted(long requestId) {
            events.add("started " + SwingUtilities.isEventDispatchThread() + " " + requestId);
        }

        public void onSucceeded(String result, long requestId) {
            events.add("succeeded " + result + " " + SwingUtilities.isEventDispatchThread() + " " + requestId);
            done.countDown();
        }

        public void onFailed(String error, int code, long requestId) {
            events.add("failed " + error + " " + code + " " + SwingUtilities.isEventDispatchThread() + " " + requestId);
            done.countDown();
        }
    }

    /**
     * invokeAndWait calls start on the Swing thread and returns only after it has run, which is
     * why the first event records true.
     */
    private static void startOnSwing(AbstractAgent<String> agent) throws Exception {
        SwingUtilities.invokeAndWait(agent::start);
    }

    @Test
    void resultReachesTheListenerOnTheSwingThread() throws Exception {
        final List<Boolean> ranOnSwing = new CopyOnWriteArrayList<>();
        AbstractAgent<String> agent = new AbstractAgent<String>() {
            @Override
            protected String doExecute() {
                ranOnSwing.add(SwingUtilities.isEventDispatchThread());
                return "SUCCESS";
            }
        };
        Recorder rec = new Recorder();
        agent.addListener(rec);
        startOnSwing(agent);
        // Waiting with a time limit makes a missing final callback fail the test instead of
        // hanging it.
        assertTrue(rec.done.await(5, TimeUnit.SECONDS));

        // doExecute ran exactly once, and not on the Swing thread.
        assertEquals(List.of(false), ranOnSwing);
        assertEquals(2, rec.events.size());
        // The request id is not known in advance, so it is read from the started event and then
        // required to appear unchanged in the succeeded event.
        String id = rec.events.get(0).substring("started true ".length());
        assertEquals("started true " + id, rec.events.get(0));
        assertEquals("succeeded SUCCESS true " + id, rec.events.get(1));
    }

    @Test
    void failureReachesTheListenerWithMessageAndCode() throws Exception {
        AbstractAgent<String> agent = new AbstractAgent<String>() {
            @Override
            protected String doExecute() throws HttpRPCException {
                throw new HttpRPCException("网络连接失败", HttpRPCException.NETWORKING_FAILED);
            }
        };
        Recorder rec = new Recorder();
        agent.addListener(rec);
        startOnSwing(agent);
        assertTrue(rec.done.await(5, TimeUnit.SECONDS));

        String id = rec.events.get(0).substring("started true ".length());
        // The assertion expects the NETWORKING_FAILED code to arrive as 500, along with the
        // exception's message, on the Swing thread.
        assertEquals("failed 网络连接失败 500 true " + id, rec.events.get(1));
    }

    @Test
    void aStoppedRunHandsNothingOn() throws Exception {
        // release holds doExecute until after stop has run; finished signals that doExecute has
        // returned its late result.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch finished = new CountDownLatch(1);
        AbstractAgent<String> agent = new AbstractAgent<String>() {
            @Override
            protected String doExecute() throws Exception {
                release.await(5, TimeUnit.SECONDS);
                finished.countDown();
                return "LATE";
            }
        };
        Recorder rec = new Recorder();
        agent.addListener(rec);
        startOnSwing(agent);
        // Stops the agent on the Swing thread while doExecute is still blocked.
        SwingUtilities.invokeAndWait(agent::stop);
        release.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // The sleep gives the worker time to post any result. The empty invokeAndWait then waits
        // until the Swing thread has handled everything queued before it, so a late onSucceeded
        // would already be in the list.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });

        // Only the started event is present, so the value returned after stop never reached the
        // listener.
        assertEquals(1, rec.events.size());
        assertTrue(rec.events.get(0).startsWith("started true "));
    }
}
