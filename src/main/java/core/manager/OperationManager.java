/*
 * Runs BaseOperation tasks on one shared thread pool whose waiting queue is ordered by
 * PriorityComparator. enqueue hands an operation to the pool and cancel asks the operation itself
 * to stop. stop shuts the current pool down and at once builds a fresh one, so the manager keeps
 * accepting work after stop.
 */
package core.manager;

import android.annotation.SuppressLint;

import core.base.BaseOperation;
import core.general.PriorityComparator;
import core.general.PriorityFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OperationManager {

    private ExecutorService pool = null;

    @SuppressLint("StaticFieldLeak")
    private static OperationManager instance = null;

    private OperationManager() {
        initialize();
    }

    public static OperationManager instance() {
        synchronized (OperationManager.class) {
            synchronized (OperationManager.class) {
                if (instance == null) {
                    instance = new OperationManager();
                }
                return instance;
            }
        }
    }

    public void enqueue(BaseOperation operation) {
        if (pool == null) {
            LogManager.tagDefault().error("pool null");
            return;
        }
        pool.execute(operation);
    }

    public <T> void cancel(BaseOperation operation) {
        if (pool == null) {
            LogManager.tagDefault().error("pool null");
            return;
        }
        // The queued operation itself is stopped, so it skips execute when its turn comes.
        operation.stop();
    }

    /**
     * shutdown() lets running and queued operations finish but takes no new ones; enqueue calls
     * after this go to the pool built by initialize().
     */
    protected void stop() {
        if (pool == null) {
            LogManager.tagDefault().warn("pool null");
        } else {
            pool.shutdown();
        }
        initialize();
    }

    private void initialize() {
        pool = initializePool();
    }

    private ExecutorService initializePool() {
        int processors = Runtime.getRuntime().availableProcessors();
        // Core size is the processor count; since PriorityBlockingQueue is unbounded (75 is only
        // its starting capacity), the pool never grows past the core threads, so on 8 cores 8
        // operations run and the rest wait in priority order.
        return new ThreadPoolExecutor(processors, 75, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(75, new PriorityComparator())) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
                RunnableFuture<T> newTaskFor = super.newTaskFor(callable);
                return new PriorityFuture(newTaskFor, ((BaseOperation) callable).getPriority());
            }
        };
    }

}
