package core.image.drawee;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import hdh.com.BluetoothGames.R;

/**
 * Binds a WorkerTaskDrawee to an ImageDrawee for a list position and cancels tasks made stale when
 * the view is reused.
 */
public class LoaderDrawee {

    public final static int DEFAULT_IMAGE = R.drawable.logo_tron;

    /**
     * Loading
     *
     * @param imageDrawee target view
     * @param position    position
     * @param uri         Uri of image
     */
    public static void display(ImageDrawee imageDrawee, int position, Uri uri) {
        // False only when the view already has a task that recorded this same position. In that
        // case nothing is restarted.
        if (cancelPotentialWork(position, imageDrawee)) {
            WorkerTaskDrawee task = new WorkerTaskDrawee(imageDrawee);
            AsynchronousDrawee downloadedDrawable =
                    new AsynchronousDrawee(task);
            // bind the task to the view so the finished task can recognise its target
            if (imageDrawee != null) {
                // With a null view the task still runs, but onPostExecute finds no view and sets
                // nothing.
                imageDrawee.setImageDrawable(downloadedDrawable);
            }
            // Argument order matters: doInBackground reads index 0 as the Uri and index 1 as the
            // position.
            task.execute(
                    uri,
                    Integer.valueOf(position)
            );
        }
    }

    /**
     * @param imageDrawee target view
     * @return WorkerTaskDrawee
     */
    protected static WorkerTaskDrawee getWorkerTaskDrawee(ImageDrawee imageDrawee) {
        if (imageDrawee != null) {
            Drawable drawable = imageDrawee.getDrawable();
            // Any other drawable, or a task that has been collected, means no task is bound.
            if (drawable instanceof AsynchronousDrawee) {
                AsynchronousDrawee asyncDrawable = (AsynchronousDrawee) drawable;

                return asyncDrawable.getWorkerTaskDraweeFromWeakReference();
            }
        }
        return null;
    }

    /**
     * @param position    position
     * @param imageDrawee imageDrawee
     * @return true or false
     */
    private static boolean cancelPotentialWork(int position, ImageDrawee imageDrawee) {
        WorkerTaskDrawee task =
                getWorkerTaskDrawee(imageDrawee);

        if (task != null) {
            int distance =
                    task.getDistanceFromPositionToEnd();

            // The initial value means doInBackground has not yet stored a position, so the task
            // cannot be matched and is always cancelled.
            if (distance != -750511) {// giá trị khởi tạo
                if (distance != position) {
                    task.cancel(true);
                } else {
                    // My task the same thing
                    return false;
                }
            } else {
                task.cancel(true);
            }
        }

        return true;
    }
}
