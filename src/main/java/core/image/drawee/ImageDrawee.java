/*
 * Fresco SimpleDraweeView that turns three kinds of image source into a URI and hands each to
 * setImageURI: a relative network path joined to a root prefix read from preferences, an Android
 * resource id, and a local file path. Every constructor stores the Context, which only
 * setImageInternet uses to reach the preferences.
 */
package core.image.drawee;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import core.manager.LogManager;
import core.manager.PreferenceManagerKhanh;
import core.utility.general.StringUtility;

import java.io.File;

public class ImageDrawee extends SimpleDraweeView {
    private Context context;

    public ImageDrawee(Context context) {
        super(context);
        this.context = null;
        this.context = context;
    }

    public ImageDrawee(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        this.context = context;
    }

    public ImageDrawee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = null;
        this.context = context;
    }

    public ImageDrawee(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = null;
        this.context = context;
    }

    public ImageDrawee(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        this.context = null;
        this.context = context;
    }

    /**
     * @param url String url
     */
    public void setImageInternet(String url) {
        // A null or empty url leaves the current image unchanged and only logs a warning.
        if (StringUtility.nullOrEmpty(url)) {
            LogManager.tagDefault().warn("url not good");
            return;
        }

        String root = PreferenceManagerKhanh.instance(context).getString(PreferenceManagerKhanh.ROOT, null);

        // Root and url are joined as plain text with no separator added, so root "images/" and url
        // "a.png" parse to "images/a.png"; the root must carry any trailing slash itself.
        Uri imageUri = Uri.parse(root + url);
        LogManager.tagDefault().debug(root + " url " + url + " imageUri " + imageUri);

        setImageURI(imageUri);
    }

    /**
     * @param resourceId res content
     */
    public void setImageLocalResource(int resourceId) {
        // The numeric resource id becomes the URI path under Fresco's local resource scheme.
        Uri resourceUri = (new Uri.Builder())
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(resourceId))
                .build();
        LogManager.tagDefault().debug(resourceId + " LOCAL_RESOURCE_SCHEME resourceUri " + resourceUri);

        setImageURI(resourceUri);
    }

    /**
     * @param path path to content
     */
    public void setImageLocal(String path) {
        Uri resourceUri = (new Uri.Builder())
                .scheme(UriUtil.LOCAL_FILE_SCHEME)
                .path(path)
                .build();
        LogManager.tagDefault().debug(path + " LOCAL_FILE_SCHEME " + resourceUri);

        // The existence check only logs, at error level in both branches; the URI is set whether
        // or not the file exists.
        if (new File(path).exists()) {
            LogManager.tagDefault().error("file exists " + path);
        } else {
            LogManager.tagDefault().error("file NOT exists " + path);
        }

        setImageURI(resourceUri);
    }
}
