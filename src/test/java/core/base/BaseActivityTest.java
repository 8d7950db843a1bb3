/*
 * Robolectric tests of BaseActivity behaviour, seen through HelpActivity. Events posted on the
 * shared bus must show snackbars, connection croutons and the loading dialog, and a BaseFragment
 * must pass its waiting-dialog and snackbar calls to its activity. Each test starts a fresh
 * screen, posts an event or makes a call, and drains the main looper so that bus delivery and UI
 * messages run. It then searches the laid-out window for the expected text or fragment tag.
 */
package core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import core.loading.EventHideLoading_ProgressDialog;
import core.manager.EventBusManager;
import core.networkConnect.EventConnectionState;
import core.snackbar.EventSnackBar;
import core.snackbar.EventSnackBar_Message;
import core.waiting.EventShowWaiting_ProgressDialog;

import dordalia.general.HelpActivity;

import hdh.com.BluetoothGames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private HelpActivity screen() {
        Screens.start();
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        // setupActivity has already run the lifecycle through resume; idling the looper runs
        // whatever was posted during startup, so later posts meet a settled screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean shows(HelpActivity activity, String text) {
        // A crouton is added to the screen by one message and shown by the next.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        Screens.layOut(activity.getWindow().getDecorView());
        return Screens.findText(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void busEventsShowSnackbars() {
        HelpActivity activity = screen();

        EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
        assertTrue(shows(activity, "Server error, please try again"));

        EventBusManager.instance().post(new EventSnackBar_Message("restaurant id not good"));
        assertTrue(shows(activity, "restaurant id not good"));
    }

    @Test
    public void connectionStatesShowCroutons() {
        HelpActivity activity = screen();

        EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_NETWORK_CONNECTION));
        assertTrue(shows(activity, "No network connection"));

        EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_SERVER));
        assertTrue(shows(activity, "Cannot reach the server"));
        // Checks that the NO_SERVER crouton replaced the earlier one instead of stacking under it.
        assertFalse(shows(activity, "No network connection"));
    }

    @Test
    public void loadingDialogShowsAndHidesByEvents() {
        HelpActivity activity = screen();

        EventBusManager.instance().post(new EventShowWaiting_ProgressDialog(null));
        ShadowLooper.idleMainLooper();
        // The loading dialog is a framework fragment, so it is found through getFragmentManager,
        // not the support manager that holds the BaseFragment below.
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("loadingProgressDialog");
        assertNotNull(dialog);

        EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("loadingProgressDialog"));
    }

    @Test
    public void fragmentPassesWaitingDialogAndSnackbarActionToItsActivity() {
        HelpActivity activity = screen();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment at once, so the calls below already reach the activity.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();

        fragment.showWaiting_ProcessDialog();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("loadingProgressDialog"));
        fragment.hideWaiting_ProcessDialog();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("loadingProgressDialog"));

        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] clicked = {false};
        fragment.showSnackBar("Saved", 0, "UNDO", view -> clicked[0] = true);
        ShadowLooper.idleMainLooper();
        Screens.layOut(activity.getWindow().getDecorView());
        // Finding the action by its label and clicking it proves that the listener given to the
        // fragment is wired to the snackbar button.
        android.view.View action = Screens.findText(activity.getWindow().getDecorView(), "UNDO");
        assertNotNull(action);
        action.performClick();
        assertTrue(clicked[0]);
    }
}
