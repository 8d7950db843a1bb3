/*
 * Placeholder drawable that a view shows while a load runs, letting LoaderDrawee find the
 * WorkerTaskDrawee bound to that view by reading the view's current drawable.
 */
package core.image.drawee;

import android.graphics.drawable.ShapeDrawable;

import java.lang.ref.WeakReference;

public class AsynchronousDrawee extends ShapeDrawable {
    private final WeakReference<WorkerTaskDrawee> WORKER_TASK_WEAK_REFERENCE;

    /**
     * @param workerTaskDrawee task held through a weak reference
     */
    public AsynchronousDrawee(WorkerTaskDrawee workerTaskDrawee) {
        WORKER_TASK_WEAK_REFERENCE =
                new WeakReference<WorkerTaskDrawee>(workerTaskDrawee);
    }

    /**
     * @return workTask Drawee
     */
    public WorkerTaskDrawee getWorkerTaskDraweeFromWeakReference() {
        // Returns null once the task has been garbage collected.
        return WORKER_TASK_WEAK_REFERENCE == null ? null :
                WORKER_TASK_WEAK_REFERENCE.get();
    }
}
