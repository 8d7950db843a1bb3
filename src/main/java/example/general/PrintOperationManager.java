/*
 * Process-wide singleton running BasePrintOperation objects on a thread pool whose waiting queue
 * is ordered by PrintPriorityComparator. enqueue hands an operation to the pool, cancel only sets
 * its stop flag so it skips execute when its turn comes, and stop shuts the pool down and builds a
 * fresh one for later work.
 */
package example.general;

import core.general.PriorityFuture;
import core.manager.LogManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PrintOperationManager {

    private static PrintOperationManager instance = null;
    private ExecutorService pool = null;

    private PrintOperationManager() {
        initialize();
    }

    public static PrintOperationManager instance() {

        synchronized (PrintOperationManager.class) {

            synchronized (PrintOperationManager.class) {

                if (instance == null) {

                    instance = new PrintOperationManager();

                }

                return instance;
            }

        }

    }

    public void enqueue(BasePrintOperation operation) {

        if (pool == null) {
            LogManager.tagDefault().error("pool null");
            return;
        }

        pool.execute(operation);

    }

    public <T> void cancel(BasePrintOperation operation) {

        if (pool == null) {
            LogManager.tagDefault().error("pool null");
            return;
        }

        operation.stop();

    }

    protected void stop() {

        if (pool == null) {
            LogManager.tagDefault().warn("pool null");
        } else {
            // shutdown lets queued operations finish but refuses new ones, hence the new pool
            // built next.
            pool.shutdown();
        }

        initialize();

    }

    private ExecutorService initializePool() {
        // The priority queue never fills, so the pool stays at its single core thread and queued
        // operations run one at a time, lowest priority value first; 75 is only the queue's
        // starting capacity.
        return new ThreadPoolExecutor(1, 75, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(75, new PrintPriorityComparator())) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
                RunnableFuture<T> newTaskFor = super.newTaskFor(callable);
                return new PriorityFuture<T>(newTaskFor, ((BasePrintOperation) callable).getPriority());
            }
        };

    }

    private void initialize() {

        pool = initializePool();

    }

}
