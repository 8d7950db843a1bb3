/*
 * Checks under Robolectric that a device service posts a message when bound, joins the default
 * EventBus and adds one broadcast receiver, copies the connection states it is sent into General,
 * and undoes both on unbind and destroy; it also checks that the app's broadcast receivers react
 * only to their own actions. The test object subscribes to the bus itself, so both handlers feed
 * one list and the assertions compare the events in the order they came. Each test calls
 * Screens.start first, and only then registers, so that it works on fresh singletons.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import core.general.General;
import core.manager.EventBusManager;
import core.manager.PreferenceManagerKhanh;
import core.networkConnect.EventConnectionState;
import core.snackbar.EventSnackBar_Message;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {

    /**
     * Shared by both handlers, in arrival order; JUnit makes a new test object for each test, so
     * the list starts empty in each.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(EventSnackBar_Message message) {
        posted.add(message.getMessage());
    }

    @Subscribe
    public void on(EventConnectionState state) {
        posted.add(state.getState());
    }

    @Test
    public void theBoundDeviceServiceFollowsTheBusAndReleasesItOnDestroy() {
        Screens.start();
        // Must come after Screens.start, which discards the bus instances; registering earlier
        // would put this object on a bus no one posts to.
        EventBusManager.instance().register(this);
        ServiceController<DeviceManagerService> controller =
                Robolectric.buildService(DeviceManagerService.class).create();
        // A baseline taken after create, so the later checks count only what bind and destroy
        // change.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();

        controller.bind();

        // List equality also proves that bind posted nothing else, not even a connection state.
        assertEquals(List.of("restaurant id not good"), posted);
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        assertEquals(receivers + 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_INTERNET));
        assertEquals(EventConnectionState.NO_INTERNET, General.networkConnectionState);

        // After destroy the receiver count is back at the baseline, so exactly the one added on
        // bind was removed.
        controller.unbind().destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void theReceiversActOnTheirActions() {
        Screens.start();
        EventBusManager.instance().register(this);
        Context context = RuntimeEnvironment.getApplication();
        // Seeded so that the clearing by the receiver below can be seen; the setters return the
        // manager, so the calls chain.
        PreferenceManagerKhanh.instance(context).setBoolean("hadAlarm", true).setLong("createTime", 99L);

        // setPackage limits delivery to the app's own receivers, and idling the main looper
        // delivers the queued broadcast before the check.
        context.sendBroadcast(new Intent("other.ACTION").setPackage(context.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManagerKhanh.instance(context).getBoolean("hadAlarm"));

        // The action string is read from the string resource, so it matches what the manifest
        // registers; the receiver resets both keys, to false and 0.
        context.sendBroadcast(new Intent(context.getString(R.string.firebase)).setPackage(context.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManagerKhanh.instance(context).getBoolean("hadAlarm"));
        assertEquals(0L, PreferenceManagerKhanh.instance(context).getLong("createTime"));

        // With no active network the receiver, called directly here, posts NO_NETWORK_CONNECTION;
        // the list holding only that shows the two broadcasts above posted nothing to the bus.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new core.networkConnect.NetworkConnect_ChangeReceiver().onReceive(context,
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of(EventConnectionState.NO_NETWORK_CONNECTION), posted);

        // Reads the manifest: the first receiver in the package that resolves BOOT_COMPLETED must
        // be this class.
        assertEquals("startup.RebootCompleted", context.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()), 0)
                .get(0).activityInfo.name);
    }
}
