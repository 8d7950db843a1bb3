/*
 * Opens the main screen with Bluetooth on and checks its slide menu: the labels and their order,
 * which screen each entry starts, that Exit finishes the activity, and that the toolbar toggle
 * opens and closes the drawer. openMain must run first in every test, because it sets the activity
 * and menu fields that the helpers read. Started activities are taken one at a time from the
 * application's shadow, so each click is checked against its own intent.
 */
package slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dordalia.create.CreateActivity;
import dordalia.general.AboutActivity;
import dordalia.general.HelpActivity;
import dordalia.main.DordaLiaActivity;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

    private DordaLiaActivity activity;
    private ListView menu;

    /**
     * Screens.bluetoothOn also resets the singletons left by earlier tests; idling the looper lets
     * the work the activity posted finish before the list is looked up.
     */
    private void openMain() {
        Screens.bluetoothOn();
        activity = Robolectric.setupActivity(DordaLiaActivity.class);
        ShadowLooper.idleMainLooper();
        menu = activity.findViewById(R.id.slideMenuListView);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls each see the
     * intent of their own click.
     */
    private String startedAfterClicking(int position) {
        menu.performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The drawer slides while frames are drawn: a second of them. */
    private void runFrames() {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms, about 960 ms; each step advances the clock, lays the tree out
        // again and draws it into a 480 x 800 bitmap, so the drawer's slide advances frame by
        // frame.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            Screens.layOut(activity.getWindow().getDecorView());
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void showsTheEntriesInTheirOrder() {
        openMain();
        // Without a layout pass the ListView makes no child rows, and the loop below would read
        // none.
        Screens.layOut(menu);

        List<String> names = new ArrayList<>();
        // Starting after the header views makes the names line up with the entries; the expected
        // list has six of them.
        for (int i = menu.getHeaderViewsCount(); i < menu.getChildCount(); i++) {
            names.add(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("Navigation", "Create", "Help", "About", "Other", "Exit"), names);
        // Child 1 is counted with the header views included, so this looks at the row shown first.
        assertEquals(View.VISIBLE, menu.getChildAt(1).findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreensAndExitFinishes() {
        openMain();

        // Item positions count the header views too, so the entries Create, Help and About sit at
        // positions 2, 3 and 4.
        assertEquals(CreateActivity.class.getName(), startedAfterClicking(2));
        assertEquals(HelpActivity.class.getName(), startedAfterClicking(3));
        assertEquals(AboutActivity.class.getName(), startedAfterClicking(4));
        // Neither Navigation at 1 nor Other at 5 may start a screen; the null below also proves
        // that no intent was left over from the earlier clicks.
        menu.performItemClick(null, 1, 1);
        menu.performItemClick(null, 5, 5);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Only Exit, at position 6, finishes the activity.
        menu.performItemClick(null, 6, 6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theToolbarToggleOpensAndClosesTheDrawer() {
        openMain();
        // The drawer needs a size before it can slide.
        Screens.layOut(activity.getWindow().getDecorView());
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Falls back to the first child; the loop then takes the last ImageButton among the
        // toolbar's children, which is the kind of view the toolbar uses for its navigation
        // toggle.
        View toggle = toolbar.getChildAt(0);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toggle = toolbar.getChildAt(i);
            }
        }

        toggle.performClick();
        runFrames();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        toggle.performClick();
        runFrames();
        // isDrawerVisible is the stricter check: it turns false only once the drawer has slid
        // fully off screen.
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }
}
