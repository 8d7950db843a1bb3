/*
 * Loads images into ImageViews by two paths. Text avatars get an AsynchronousTextDrawable
 * placeholder and a WorkerTaskTextDrawable, after any task already bound to the view for another
 * position is cancelled. HTTP images come from the memory cache, or else the view shows
 * DEFAULT_IMAGE while a PhotosLoader on a five-thread pool reads the file cache or downloads, then
 * posts a BitmapDisplay to the handler. The imageViews map holds the latest URL asked for each
 * view, and loads whose URL no longer matches are dropped.
 */
package core.image.textDrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import core.image.general.DownloadFile;
import core.image.general.FileCache;
import core.image.general.MemoryCache;
import core.image.general.PhotoToLoad;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoaderTextDrawable {

  public static final int DEFAULT_IMAGE = R.drawable.logo_tron;

  private MemoryCache memoryCache = new MemoryCache();
  private FileCache fileCache;
  /**
   * Pool threads read this map while callers write it, hence the synchronized wrapper; weak keys
   * let views that are no longer referenced drop out.
   */
  private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
  private ExecutorService executorService;
  /**
   * A Handler built with no Looper binds to the constructing thread, so BitmapDisplay runs there
   * and that thread must be the one allowed to touch the views.
   */
  private Handler handler = new Handler();
  private Context context;

  public LoaderTextDrawable(Context context) {
    this.context = context;
    fileCache          = new FileCache(context);
    executorService    = Executors.newFixedThreadPool(5);

  }

  /**
   * Returns false only when the view already has a task whose stored position equals the requested
   * one; otherwise any bound task is cancelled and true is returned. With a task at position 3
   * bound, asking for 5 cancels it and gives true, while asking for 3 gives false. The -750511
   * test matches the field's initial value, so a task that has not yet reached doInBackground is
   * always cancelled.
   */
  private static boolean cancelPotentialWork(int position, ImageView imageView) {
    WorkerTaskTextDrawable bitmapWorkerTask = getTextDrawableWorkerTask(imageView);
    if (bitmapWorkerTask != null) {
      int dataUrl = bitmapWorkerTask.getDistanceFromPositionToEnd();
      // If bitmapData is not yet set or it differs from the new data
      if ((dataUrl == -750511) || (dataUrl != position)) {
        // Cancel previous task
        bitmapWorkerTask.cancel(true);
      } else {
        // The same work is already in progress
        return false;
      }
    }
    // No task associated with the ImageView, or an existing task was cancelled
    return true;
  }

  /**
   * Gives null when the view is null, when its drawable is not an AsynchronousTextDrawable, or
   * when the weak reference to the task has been cleared.
   */
  protected static WorkerTaskTextDrawable getTextDrawableWorkerTask(ImageView imageView) {
    if (imageView != null) {
      Drawable drawable = imageView.getDrawable();
      if (drawable instanceof AsynchronousTextDrawable) {
        AsynchronousTextDrawable textDrawable = (AsynchronousTextDrawable) drawable;
        return textDrawable.GetTextDrawableWorkerTaskFromTaskReference();
      }
    }
    return null;
  }

  /**
   * The placeholder must be set before execute, because onPostExecute applies its result only if
   * the view's drawable still leads back to this same task.
   */
  public void displayTextDrawable( ImageView imageView ,int position  , String text) {
    if (cancelPotentialWork(position, imageView)) {
      WorkerTaskTextDrawable bitmapWorkerTask = new WorkerTaskTextDrawable(imageView,this.context);
      AsynchronousTextDrawable downloadedDrawable = new AsynchronousTextDrawable(bitmapWorkerTask);
      imageView.setImageDrawable(downloadedDrawable);
      bitmapWorkerTask.execute(position, text);
    }
  }


  public void displayImageFromHttp(String url, ImageView imageView) {
    // The URL is recorded before the cache lookup so a loader still running for an earlier URL on
    // this view sees the view as reused and does not overwrite it.
    imageViews.put(imageView, url);
    Bitmap bitmap = memoryCache.get(url);
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      imageView.setImageResource(DEFAULT_IMAGE);
      queuePhoto(url, imageView);
    }
  }

  private void queuePhoto(String url, ImageView imageView) {
    PhotoToLoad p = new PhotoToLoad(url, imageView);
    executorService.submit(new PhotosLoader(p));
  }

  /**
   * decodeFile returns null when the cached file is missing or cannot be decoded, which sends the
   * request on to a download into that same cache file.
   */
  private Bitmap getBitmap(String url) {
    File f = fileCache.getFile(url);
    // Check the cached file first
    Bitmap b = decodeFile(f);
    if (b != null) return b;
    // Download from the URL
    return DownloadFile.Download(url, f);
  }

  /**
   * Decodes twice: first only the bounds, then the pixels with a power-of-two inSampleSize. The
   * scale doubles while both halved sides stay at least 85. For 400x300, 200x150 passes and gives
   * scale 2, then 100x75 fails, so the image is decoded at scale 2. Any exception is logged and
   * null is returned.
   */
  private Bitmap decodeFile(File f) {
    try {
      BitmapFactory.Options oa = new BitmapFactory.Options();
      oa.inJustDecodeBounds = true;
      // Find the correct scale value. It should be the power of 2.
      FileInputStream s1 = new FileInputStream(f);
      BitmapFactory.decodeStream(s1, null, oa);
      s1.close();
      final int requiredSize = 85;
      int width_tmp = oa.outWidth;
      int height_tmp = oa.outHeight;
      int scale = 1;
      while (true) {
        if (width_tmp / 2 >= requiredSize && height_tmp / 2 >= requiredSize) {
          width_tmp /= 2;
          height_tmp /= 2;
          scale *= 2;
        } else {
          break;
        }
      }
      BitmapFactory.Options ob = new BitmapFactory.Options();
      ob.inSampleSize = scale;
      FileInputStream s2 = new FileInputStream(f);
      Bitmap b = BitmapFactory.decodeStream(s2, null, ob);
      s2.close();
      return b;
    } catch (FileNotFoundException e) {
      LogManager.tagDefault().error( e.toString());
    } catch (IOException e) {
      LogManager.tagDefault().error( e.toString());
    } catch (Exception e) {
      LogManager.tagDefault().error( e.toString());
    }
    return null;
  }

  /**
   * True when the view now maps to a different URL or to none, meaning this load is stale.
   */
  private boolean imageViewReused(PhotoToLoad p) {
    String t = imageViews.get(p.imageView);
    if (t == null || !t.equals(p.url))return true;
    return false;
  }

  private void clearCache() {
    memoryCache.clear();
    fileCache.clear();
  }

  private void copyStream(InputStream is, OutputStream os) {
    try {
      byte[] b = new byte[1024];
      int n;
      while ((n = is.read(b, 0, 1024)) != -1) {
        os.write(b, 0, n);
      }
    } catch (Exception e) {
      LogManager.tagDefault().error( e.toString());
    }
  }

  // Runable :
  private class BitmapDisplay implements Runnable {
    Bitmap bitmap;
    PhotoToLoad photoToLoad;

    private BitmapDisplay(Bitmap b, PhotoToLoad p) {
      bitmap =b;
      photoToLoad = p;
    }

    /**
     * Runs on the handler's thread. A stale load is skipped, a null bitmap falls back to
     * DEFAULT_IMAGE, and an OutOfMemoryError clears both caches.
     */
    public void run() {
      if (imageViewReused(photoToLoad)) return;
      try {
        if (bitmap != null) {
          photoToLoad.imageView.setImageBitmap(bitmap);
        } else {
          photoToLoad.imageView.setImageResource(DEFAULT_IMAGE);
        }
      } catch (OutOfMemoryError e) {
        clearCache();
        LogManager.tagDefault().error( e.toString());
      } catch (Exception e) {
        LogManager.tagDefault().error( e.toString());
      }
    }
  }

  // Runable :
  private class PhotosLoader implements Runnable {
    PhotoToLoad p;

    private PhotosLoader(PhotoToLoad p) {
      this.p = p;
    }

    @Override
    public void run() {
      try {
        // Checked here and again after loading, since the view can be rebound to another URL while
        // the download runs; the first check avoids needless work.
        if (imageViewReused(p)) return;
        Bitmap b = getBitmap(p.url);
        memoryCache.put(p.url, b);
        if (imageViewReused(p)) return;
        BitmapDisplay bd = new BitmapDisplay(b, p);
        handler.post(bd);
      } catch (Throwable th) {
        th.printStackTrace();
        LogManager.tagDefault().error( th.toString());
      }
    }
  }
}
