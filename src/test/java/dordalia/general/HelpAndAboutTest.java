/*
 * Opens the help and about screens from the main screen's slide menu and checks what they show.
 * Robolectric only records the intent a click starts, so openFromMenu rebuilds the opened activity
 * from that intent. The help test switches the language spinner and checks which asset page the
 * WebView loads. The about test checks the shown texts and that the Up item closes the screen.
 */
package dordalia.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import dordalia.main.DordaLiaActivity;

import hdh.com.BluetoothGames.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {

    /** Opens the main screen, taps the slide menu's entry and starts what it opened. */
    private static <T extends android.app.Activity> T openFromMenu(int position, Class<T> type) {
        // Bluetooth is switched on with no paired devices, so the main screen can start.
        Screens.bluetoothOn();
        DordaLiaActivity main = Robolectric.setupActivity(DordaLiaActivity.class);
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.slideMenuListView)).performItemClick(null, position, position);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    @Test
    public void helpLoadsThePageOfTheChosenLanguage() throws Exception {
        // Menu position 3 opens help and position 4 opens about.
        HelpActivity help = openFromMenu(3, HelpActivity.class);
        Spinner language = help.findViewById(R.id.language);
        WebView page = help.findViewById(R.id.webViewhdhInfo);
        assertEquals(2, language.getCount());
        assertEquals("English", language.getItemAtPosition(0));

        // Spinner position 1 loads the VI page and position 0 the EN page. The looper is idled
        // after each change so the selection takes effect.
        language.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/helpVI.html", shadowOf(page).getLastLoadedUrl());

        language.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/helpEN.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open("helpVI.html")) {
            // The "\A" delimiter makes next() return the whole asset, which is then searched for a
            // Vietnamese phrase.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Ô ăn quan"));
        }
    }

    @Test
    public void aboutShowsNameVersionAndAuthorAndUpCloses() {
        AboutActivity about = openFromMenu(4, AboutActivity.class);

        assertNotNull(Screens.findText(about.getWindow().getDecorView(), "hdh DordaLia sampleauthor"));
        assertNotNull(Screens.findText(about.getWindow().getDecorView(),
                "Version 2.0.0.0 (8)\nBy Sample Author, author@mail.example"));

        // A menu item with android.R.id.home stands for the Up arrow.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        about.onOptionsItemSelected(up);
        assertTrue(about.isFinishing());
    }
}
