/*
 * Placeholder drawable set on an ImageView while a WorkerTaskTextDrawable runs, holding that task
 * only weakly so the loader can later find it through the view and compare or cancel it.
 */
package core.image.textDrawable;

import android.graphics.drawable.ShapeDrawable;

import java.lang.ref.WeakReference;

public class AsynchronousTextDrawable extends ShapeDrawable {
  private final WeakReference<WorkerTaskTextDrawable> TEXT_DRAWABLE_WORKER_TASK_WEAK_REFERENCE;

  public AsynchronousTextDrawable(WorkerTaskTextDrawable workerTaskTextDrawable) {
    this.TEXT_DRAWABLE_WORKER_TASK_WEAK_REFERENCE = new WeakReference<WorkerTaskTextDrawable>(workerTaskTextDrawable);
  }


  public WorkerTaskTextDrawable GetTextDrawableWorkerTaskFromTaskReference() {
    return this.TEXT_DRAWABLE_WORKER_TASK_WEAK_REFERENCE.get();
  }
}
