package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import core.manager.ActivityViewManager;
import core.manager.EventBusManager;
import core.manager.PreferenceManagerKhanh;

import dordalia.config.hdhData;

import java.lang.reflect.Field;

import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * What the screen tests share: the Bluetooth radio as a phone has it, and a look for a text on
 * screen.
 */
public class Screens {

    /**
     * What a new process has: SoLoader in test mode for Fresco, and none of the singletons that an
     * earlier test left behind in Robolectric's class loader (the first context that
     * ActivityViewManager keeps, the activities still on the event bus, their croutons, the preferences').
     */
    public static void start() {
        SoLoader.setInTestMode();
        Crouton.cancelAllCroutons();
        setStatic(ActivityViewManager.class, "instance", null);
        setStatic(EventBusManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(PreferenceManagerKhanh.class, "instance", null);
        // Game update threads of earlier tests never stop; they must find no game of theirs.
        hdhData.game = null;
    }

    private static void setStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Bluetooth on, with paired devices given as name, address, name, address, ...; returns them.
     */
    public static BluetoothDevice[] bluetoothOn(String... namesAndAddresses) {
        start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice[] devices = new BluetoothDevice[namesAndAddresses.length / 2];
        for (int i = 0; i < devices.length; i++) {
            devices[i] = adapter.getRemoteDevice(namesAndAddresses[2 * i + 1]);
            shadowOf(devices[i]).setName(namesAndAddresses[2 * i]);
        }
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
        return devices;
    }

    /**
     * The shown TextView under root whose text is exactly that, or null.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text of the message of the dialog fragment shown under that tag, waiting for it while
     * the app's threads work (5 s at most); null when none came.
     */
    public static String dialogMessage(android.support.v4.app.FragmentActivity activity, String tag) {
        try {
            Peer.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        } catch (AssertionError timedOut) {
            return null;
        }
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        TextView message = dialog.getDialog().findViewById(hdh.com.BluetoothGames.R.id.message);
        return message.getText().toString();
    }

    /**
     * Presses a button of the AlertDialog of the dialog fragment shown under that tag.
     */
    public static void press(android.support.v4.app.FragmentActivity activity, String tag, int button) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Lays a view tree out on a 480 x 800 screen, so lists make their rows.
     */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
