/*
 * Wraps a RunnableFuture so that it carries an int priority. Every Future method forwards to the
 * wrapped task, so running, cancelling and waiting behave exactly as they do on the source, and
 * getPriority is the only addition.
 */
package core.general;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task of the operation pools with the priority of the operation it wraps, so the pool's
 * priority queue can order it.
 */
public class PriorityFuture<T> implements RunnableFuture<T> {
    private final RunnableFuture<T> source;
    /**
     * Fixed at construction, so a comparator can read it without touching the wrapped task.
     */
    private final int priority;

    public PriorityFuture(RunnableFuture<T> source, int priority) {
        this.source = source;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        // Runs the wrapped task on the caller's thread; get then reports the task's result or
        // failure.
        source.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return source.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return source.isCancelled();
    }

    @Override
    public boolean isDone() {
        return source.isDone();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return source.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return source.get(timeout, unit);
    }
}
