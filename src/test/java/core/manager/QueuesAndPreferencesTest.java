/*
 * Tests the two operation queues and the managers beside them. Each queue test fills the workers
 * with "block" operations that wait on the release latch. While the workers are busy, it enqueues
 * operations with priorities and cancels one. It then opens the latch and expects the waiting
 * operations to run lowest number first, and the cancelled one never. Further tests cover the text
 * from LogManager.exception and the typed preference store: defaults, chained setters, deletion
 * and clearing.
 */
package core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import core.base.BaseOperation;

import example.general.BasePrintOperation;
import example.general.PrintOperationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class QueuesAndPreferencesTest {

    /**
     * Synchronized because operations append from worker threads while the test thread reads the
     * list.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts the two operations that are not blockers, "later" and "sooner"; a cancelled one that
     * ran anyway would show up in ran and fail the list check.
     */
    private final CountDownLatch done = new CountDownLatch(2);

    private class Operation extends BaseOperation {
        private final String name;

        Operation(String name, int priority) {
            super(priority);
            this.name = name;
        }

        @Override
        protected <T> T execute() {
            await(name);
            return null;
        }
    }

    private class PrintOperation extends BasePrintOperation {
        private final String name;

        PrintOperation(String name, int priority) {
            super(priority);
            this.name = name;
        }

        @Override
        protected <T> T execute() {
            await(name);
            return null;
        }
    }

    /** The blockers wait for the test; the others note that they ran. */
    private void await(String name) {
        try {
            // Names starting with "block" hold a worker for up to five seconds, until the test
            // counts release down. All other names record themselves and count done down.
            if (name.startsWith("block")) {
                release.await(5, TimeUnit.SECONDS);
            } else {
                ran.add(name);
                done.countDown();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void operationsWaitingRunByPriorityAndACancelledOneNever() throws Exception {
        // One blocker per processor is enqueued, on the test's expectation that this occupies
        // every worker of OperationManager, so later operations must wait in its queue.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            OperationManager.instance().enqueue(new Operation("block" + i, 0));
        }
        // The pause lets the blockers start before the others are queued, so the queued ones are
        // ordered by priority instead of taken as they arrive.
        Thread.sleep(100);
        OperationManager.instance().enqueue(new Operation("later", 20));
        OperationManager.instance().enqueue(new Operation("sooner", 1));
        Operation cancelled = new Operation("cancelled", 0);
        OperationManager.instance().enqueue(cancelled);
        // Cancelled while it still waits behind the blockers.
        OperationManager.instance().cancel(cancelled);
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A second pause gives a cancelled operation that ran by mistake time to add itself before
        // the list is compared.
        Thread.sleep(100);
        // The expected order puts priority 1 before 20, so a lower number is served first.
        assertEquals(List.of("sooner", "later"), ran);
    }

    @Test
    public void printOperationsWaitingRunByPriorityAndACancelledOneNever() throws Exception {
        // A single blocker is taken to be enough here, the test assuming the print queue runs one
        // operation at a time.
        PrintOperationManager.instance().enqueue(new PrintOperation("block", 0));
        Thread.sleep(100);
        PrintOperationManager.instance().enqueue(new PrintOperation("later", 20));
        PrintOperationManager.instance().enqueue(new PrintOperation("sooner", 1));
        PrintOperation cancelled = new PrintOperation("cancelled", 0);
        PrintOperationManager.instance().enqueue(cancelled);
        PrintOperationManager.instance().cancel(cancelled);
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(List.of("sooner", "later"), ran);
    }

    @Test
    public void caughtExceptionsAreLoggedWithTheirMessage() {
        // A null exception gives an empty string, and a real one yields text that holds its class
        // name and message.
        assertEquals("", LogManager.exception((Exception) null));
        assertTrue(LogManager.exception(new java.io.IOException("disk full")).contains("IOException: disk full"));
    }

    @Test
    public void preferencesKeepEachTypeAndGiveDefaults() {
        Screens.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManagerKhanh preferences = PreferenceManagerKhanh.instance(context);

        // getInt without a default returns this fixed value for an absent key, while the forms
        // taking a default return the caller's value.
        assertEquals(-750511, preferences.getInt("count"));
        assertEquals(7, preferences.getInt("count", 7));
        assertFalse(preferences.getBoolean("hadAlarm"));
        assertEquals("none", preferences.getString("token", "none"));

        // Each setter returns the manager, so the calls chain.
        preferences.setInt("count", 3).setBoolean("hadAlarm", true).setString("token", "abc")
                .setLong("createTime", 12L).setFloat("scale", 1.5f);

        // Reading through instance() again must return every stored type, with the float compared
        // exactly.
        PreferenceManagerKhanh again = PreferenceManagerKhanh.instance(context);
        assertEquals(3, again.getInt("count"));
        assertTrue(again.getBoolean("hadAlarm"));
        assertEquals("abc", again.getString("token"));
        assertEquals(12L, again.getLong("createTime"));
        assertEquals(1.5f, again.getFloat("scale"), 0f);
        assertTrue(again.hasKey("token"));

        again.delete("token");
        assertFalse(again.hasKey("token"));
        // clear removes every key, so getAllKey comes back empty.
        again.clear();
        assertEquals(0, again.getAllKey().size());
    }
}
