/*
 * Exercises LoaderTextDrawable with letter avatars and HTTP images. Text avatars, including one
 * made from blank text, must end up as TextDrawable, and a PNG served by a MockWebServer must
 * arrive as a bitmap of its own width. A second display of the same URL is expected to be answered
 * with no further request, so the image is held after the first load.
 */
package core.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import core.image.textDrawable.LoaderTextDrawable;

import dordalia.general.HelpActivity;

import java.io.ByteArrayOutputStream;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.Peer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Encodes an empty ARGB bitmap of the given size as lossless PNG bytes, so a test can tell the
     * served image by its decoded width.
     */
    private static Buffer png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new Buffer().write(out.toByteArray());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void letterAvatarsAndImagesFromALocalServer() throws Exception {
        Screens.start();
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        LoaderTextDrawable loader = new LoaderTextDrawable(activity);
        ImageView avatar = new ImageView(activity);

        loader.displayTextDrawable(avatar, 0, "khanh");
        Peer.until(() -> avatar.getDrawable() instanceof TextDrawable);
        ImageView blank = new ImageView(activity);
        // A name made only of spaces must still yield a letter drawable rather than leave the view
        // empty.
        loader.displayTextDrawable(blank, 1, "   ");
        Peer.until(() -> blank.getDrawable() instanceof TextDrawable);

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(png(30, 20)));
            ImageView photo = new ImageView(activity);
            loader.displayImageFromHttp(server.url("/photo.png").toString(), photo);
            // Waiting for width 30, not just for any BitmapDrawable, ties the wait to the served
            // 30 by 20 image.
            Peer.until(() -> photo.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 30);
            assertEquals("/photo.png", server.takeRequest().getPath());

            ImageView again = new ImageView(activity);
            loader.displayImageFromHttp(server.url("/photo.png").toString(), again);
            // There is no wait here: the second view must get the bitmap at once, and a request
            // count still at 1 shows it came without another fetch.
            assertEquals(30, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
            assertEquals(1, server.getRequestCount());
        }
    }
}
