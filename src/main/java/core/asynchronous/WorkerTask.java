/*
 * Runs a piece of work once on a background executor and delivers its progress and final result
 * back through a Handler, in the manner of the platform AsyncTask. A caller invokes execute or
 * executeOnExecutor. That call moves the status from PENDING to RUNNING, runs onPreExecute on the
 * calling thread, stores the params in the worker callable and submits the FutureTask. The
 * callable runs doInBackground at background priority and posts the result to the static handler,
 * which calls onPostExecute or onCancelled and marks the task FINISHED. If the callable never
 * starts, the FutureTask's done hook posts the result instead, so a task cancelled before running
 * still gets its callback.
 */
package core.asynchronous;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import core.manager.LogManager;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/*******************************************************************************
 * Classname: WorkerTask
 *
 * Functionality
 *** This helps to execute background operations smoothly with UI updating functionality
 *
 *******************************************************************************/
public abstract class WorkerTask<Params, Progress, Result> {

    /*******************************************************************************
     * Members
     *******************************************************************************/
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Seconds that an idle thread above the core count stays alive in THREAD_POOL_EXECUTOR.
     */
    private static final int KEEP_ALIVE = 1;
    /**
     * Message.what codes that InternalHandler uses to tell a final result from a progress update.
     */
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    /**
     * The thread pools built here share this factory, so one counter numbers threads across them:
     * the first thread made by any pool is "AsyncTask #1", the next is "AsyncTask #2", and so on.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger COUNT = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + COUNT.getAndIncrement());
        }
    };
    /**
     * Holds at most ten waiting runnables. A ThreadPoolExecutor adds threads beyond the core five
     * only once this queue is full, so the pool stays at five threads until ten tasks are waiting
     * and grows toward 128 only after that.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<>(10);
    private static final InternalHandler INTERNAL_HANDLER = new InternalHandler();
    /**
     * When all 128 threads are busy and ten runnables are queued, DiscardOldestPolicy drops the
     * runnable that has waited longest and queues the new one, and the dropped runnable is never
     * run.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * From Honeycomb on, tasks go one at a time through SerialExecutor, which hands each one to
     * THREAD_POOL_EXECUTOR. On older releases a single-thread executor gives the same
     * one-at-a-time order.
     */
    public static final Executor SERIAL_EXECUTOR = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor() : Executors.newSingleThreadExecutor(THREAD_FACTORY);
    /**
     * Fixed pools of two, four and eight threads for callers to pass to executeOnExecutor; their
     * threads do not time out.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, THREAD_FACTORY);
    public static final Executor QUAD_THREAD_EXECUTOR = Executors.newFixedThreadPool(4, THREAD_FACTORY);
    public static final Executor CHAT_THREAD_EXECUTOR = Executors.newFixedThreadPool(8, THREAD_FACTORY);
    /**
     * Written on the caller thread in executeOnExecutor and on the handler thread in finish;
     * volatile so that getStatus sees the latest value from any thread.
     */
    private volatile Status mStatus = Status.PENDING;
    /**
     * Used by execute(Params...) and the static execute(Runnable); setDefaultExecutor swaps it for
     * all later calls.
     */
    private volatile static Executor sDefaultExecutor = SERIAL_EXECUTOR;
    /**
     * Set by cancel before the FutureTask is cancelled, so finish and publishProgress see the
     * cancellation even when doInBackground has already returned.
     */
    private final AtomicBoolean CANCELLED = new AtomicBoolean();
    /**
     * Set at the start of the callable. postResultIfNotInvoked reads it so it does not post a
     * second result after the callable has posted its own.
     */
    private final AtomicBoolean TASK_INVOKED = new AtomicBoolean();
    private final WorkerRunnable<Params, Result> WORKER_RUNNABLE =
            new WorkerRunnable<Params, Result>() {
                // Runs on the executor thread. Because TASK_INVOKED is marked first, once this
                // starts only this method posts a result, even if the task is cancelled partway
                // through.
                public Result call() throws Exception {
                    TASK_INVOKED.set(true);
                    Result result = null;
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // executeOnExecutor stores mParams before submitting, and an executor
                    // submission happens-before the run starts, so the values are visible here.
                    result = doInBackground(mParams);
                    // postResult returns its argument, so the same value also becomes the
                    // FutureTask's result for get().
                    return postResult(result);
                }
            };

    private final FutureTask<Result> FUTURE_TASK =
            new FutureTask<Result>(WORKER_RUNNABLE) {

                // FutureTask calls this once the task completes normally, throws or is cancelled,
                // on whichever thread caused that.
                protected void done() {
                    try {
                        // If the callable ran, TASK_INVOKED is set and this posts nothing.
                        postResultIfNotInvoked(get());
                    } catch (InterruptedException e) {
                        LogManager.tagDefault().error(e.toString());
                    } catch (ExecutionException e) {
                        // An exception from doInBackground is rethrown on the thread completing
                        // the future. No result message is posted, so neither onPostExecute nor
                        // onCancelled runs.
                        throw new RuntimeException("An error occured while executing doInBackground()",
                                e.getCause());
                    } catch (CancellationException e) {
                        // The task was cancelled before the callable started, so null is posted
                        // and onCancelled(null) still runs on the handler thread.
                        postResultIfNotInvoked(null);
                    }

                }


            };

    /**
     * Built with Handler's no-argument constructor during class initialisation, so it binds to the
     * Looper of whichever thread first initialises WorkerTask; init() lets a caller trigger that
     * from a chosen thread.
     */
    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                // finish picks onPostExecute or onCancelled and marks the task FINISHED, all on
                // the handler's thread.
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    /*******************************************************************************
     * Methods
     *******************************************************************************/
    protected void onPreExecute() {
    }

    /**
     * The only required override. It runs on an executor thread, and its return value is the
     * result handed to onPostExecute or onCancelled(Result).
     */
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /*******************************************************************************
     * Inner classes
     *******************************************************************************/
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    /**
     * Pairs a task with the values for one handler message. For a result message, data is a
     * one-element array built from the single varargs value.
     */
    private static class AsyncTaskResult<Data> {
        final WorkerTask mTask;
        final Data[] mData;

        AsyncTaskResult(WorkerTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    /**
     * Meant to be called from doInBackground. Each call posts a separate message, and calls made
     * after cancel are dropped.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_PROGRESS,
                    new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    /**
     * The default forwards to the no-argument version, so subclasses may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Status becomes FINISHED only after the callback returns, so getStatus still reads RUNNING
     * inside onPostExecute.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    /**
     * Touching INTERNAL_HANDLER forces WorkerTask's static initialisation on the current thread.
     * Calling this from the main thread first makes results and progress arrive there.
     */
    public static void init() {
        INTERNAL_HANDLER.getLooper();
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    /**
     * Runs a plain Runnable on the default executor, with no status, cancellation or callbacks.
     */
    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    /**
     * Keeps submitted runnables in order and lets at most one run on THREAD_POOL_EXECUTOR at a
     * time. For A then B: A is queued and, with nothing active, started, while B waits behind it.
     * When A's wrapper finishes, its finally block polls and starts B.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> TASK = new ArrayDeque<>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            TASK.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // The chain is started only when idle; otherwise the running wrapper's finally block
            // will reach this runnable.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // mActive becomes null when the queue is empty, which lets the next execute start the
            // chain again.
            if ((mActive = TASK.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final WorkerTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final boolean isCancelled() {
        return CANCELLED.get();
    }

    /**
     * Returns false when the future has already completed or been cancelled. CANCELLED is set
     * regardless, so a result not yet delivered still goes to onCancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        CANCELLED.set(true);
        return FUTURE_TASK.cancel(mayInterruptIfRunning);
    }
    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = TASK_INVOKED.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    /**
     * Blocks until the callable finishes. A cancelled task makes this throw CancellationException,
     * and an exception from doInBackground arrives wrapped in ExecutionException.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return FUTURE_TASK.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return FUTURE_TASK.get(timeout, unit);
    }

    public final WorkerTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                        Params... params) {
        // A task runs at most once: any status other than PENDING throws.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;
        // Runs on the calling thread before the work is submitted. The status is already RUNNING,
        // so calling execute again from here throws.
        onPreExecute();
        WORKER_RUNNABLE.mParams = params;

        exec.execute(FUTURE_TASK);

        return this;
    }

}
