/*
 * AsyncTask that builds a TextDrawable from text through StringUtility.generalAvatar off the main
 * thread and sets it on the ImageView it was made for. The logo resource is shown instead if the
 * task was cancelled or produced nothing. It holds the view weakly and records the position passed
 * to execute, which LoaderTextDrawable reads to decide whether to cancel it.
 */
package core.image.textDrawable;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import core.manager.LogManager;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

import java.lang.ref.WeakReference;

public class WorkerTaskTextDrawable extends AsyncTask<Object, Void, TextDrawable> {
  private final WeakReference<ImageView> imageViewWeakReference;
  private Context       context;
  /**
   * Stays at this initial value until doInBackground stores params[0], and cancelPotentialWork
   * treats it as no position yet.
   */
  private int distanceFromPositionToEnd = -750511;

  public WorkerTaskTextDrawable(ImageView imageView, Context context) {
    this.context                 = context;
    this.imageViewWeakReference  = new WeakReference<ImageView>(imageView);
  }

  public int getDistanceFromPositionToEnd() {
    return this.distanceFromPositionToEnd;
  }

  @Override
  protected TextDrawable doInBackground(Object... params) {
    // Expects an Integer position and a String text; with fewer arguments the result is null, so
    // the logo is shown.
    if(params.length < 2) {
      LogManager.tagDefault().error("something not good - error!!!");
      return null;
    }
    this.distanceFromPositionToEnd = (Integer)  params[0];
    String text = (String) params[1];
    return  StringUtility.generalAvatar( text );

  }

  @Override
  protected void onPostExecute(TextDrawable drawable) {
    super.onPostExecute(drawable);
    if (isCancelled()) {
      drawable = null;
    }
    // If the view has been collected, getTextDrawableWorkerTask returns null, the identity check
    // fails, and nothing is set.
    if (imageViewWeakReference != null) {
      ImageView imageView = imageViewWeakReference.get();
      WorkerTaskTextDrawable bitmapWorkerTask = LoaderTextDrawable.getTextDrawableWorkerTask(imageView);
      // Change bitmap only if this process is still associated with it
      if (this == bitmapWorkerTask) {
        if (drawable != null) {
          imageView.setImageDrawable(drawable);
        } else {
          imageView.setImageResource(R.drawable.logo_tron);
        }
      }
    }
  }
}
