package core.image.general;

import android.widget.ImageView;

/**
 * One image to load: its URL and the view that is to show it.
 */
public class PhotoToLoad {
    public final String url;
    public final ImageView imageView;

    public PhotoToLoad(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
