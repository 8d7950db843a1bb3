/*
 * Task that LoaderDrawee starts with a Uri and a list position: it records the position, returns
 * the Uri unchanged, and on completion sets it on the view only while that view still shows the
 * placeholder bound to this task. The view is held weakly so the task does not keep it alive.
 */
package core.image.drawee;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.util.UriUtil;

import core.asynchronous.WorkerTask;

import java.lang.ref.WeakReference;

public class WorkerTaskDrawee
        extends WorkerTask<Object, Void, Uri> {
    private final WeakReference<ImageDrawee> IMAGE_DRAWEE_WEAK_REFERENCE;
    /**
     * Until doInBackground records the position, LoaderDrawee sees this initial value and cancels
     * the task.
     */
    private int distanceFromPositionToEnd = -750511;
    private Context context = null;

    /**
     * @param imageDrawee imageDrawee
     */
    public WorkerTaskDrawee(ImageDrawee imageDrawee) {
        IMAGE_DRAWEE_WEAK_REFERENCE = new WeakReference<ImageDrawee>(imageDrawee);
    }

    /**
     * Default distanceFromPositionToEnd = -750511
     *
     * @return distance from position to end
     */
    public int getDistanceFromPositionToEnd() {
        return distanceFromPositionToEnd;
    }

    @Override
    protected Uri doInBackground(Object[] params) {
        Uri uri = (Uri) params[0];
        // params must be a Uri then an Integer; anything else throws ClassCastException.
        this.distanceFromPositionToEnd = (int) params[1];

        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);

        if (isCancelled()) {
            return;
        }

        if (IMAGE_DRAWEE_WEAK_REFERENCE != null) {
            ImageDrawee imageDrawee = IMAGE_DRAWEE_WEAK_REFERENCE.get();

            WorkerTaskDrawee taskDrawee =
                    LoaderDrawee.getWorkerTaskDrawee(imageDrawee);

            // The identity check drops a stale result once a newer load has replaced the
            // placeholder on this view, and a cleared reference skips the update.
            if (this == taskDrawee && imageDrawee != null) {
                if (uri == null) {// lỗi uri == null

                    uri = new Uri.Builder()
                            .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                            .path(String.valueOf(LoaderDrawee.DEFAULT_IMAGE))
                            .build();

                }

                imageDrawee.setImageURI(uri);
            }
        }
    }
}
