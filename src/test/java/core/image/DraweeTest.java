/*
 * Checks that ImageDrawee resolves a relative image path against the "root" URL kept in
 * preferences. A local MockWebServer serves one PNG, and its base URL is stored as the root. The
 * test then waits until the drawee has asked for the image and checks the request path.
 */
package core.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import core.image.drawee.ImageDrawee;
import core.manager.PreferenceManagerKhanh;

import dordalia.general.HelpActivity;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Peer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class DraweeTest {
    @Test
    public void theDraweeLoadsAUrlUnderTheStoredRoot() throws Exception {
        Screens.start();
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        try (MockWebServer server = new MockWebServer()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            server.enqueue(new MockResponse().setBody(new Buffer().write(out.toByteArray())));
            // The stored URL ends in "/", so the relative path "images/avatar.png" joins it as
            // "/images/avatar.png", the path asserted below.
            PreferenceManagerKhanh.instance(activity).setString("root", server.url("/").toString());
            ImageDrawee drawee = new ImageDrawee(activity);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(drawee, 50, 50);
            Screens.layOut(activity.getWindow().getDecorView());

            drawee.setImageInternet("images/avatar.png");
            // A device's window tells a view added to it that it is visible; Robolectric's does not.
            drawee.onVisibilityAggregated(true);
    
            // The load does not finish on the test thread, so the test polls until the server has
            // seen a request instead of asserting at once.
            Peer.until(() -> server.getRequestCount() > 0);
            assertEquals("/images/avatar.png", server.takeRequest().getPath());
        }
    }
}
