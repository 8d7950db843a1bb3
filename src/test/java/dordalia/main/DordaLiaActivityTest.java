/*
 * Checks the main screen's device list in each Bluetooth state: paired devices, none paired,
 * switched off (refused or then allowed), and not supported. It also covers the row and Create
 * buttons that open the join and create screens. Rows are read through rowText, and the list is
 * measured only after shownList has idled the looper and laid out the window.
 */
package dordalia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import core.parse.ParseModel;

import dordalia.create.CreateActivity;
import dordalia.join.JoinActivity;

import hdh.com.BluetoothGames.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class DordaLiaActivityTest {

    /**
     * An info row has an R.id.info view and returns its text. A device row returns its name and
     * address joined by one space.
     */
    private static String rowText(View row) {
        TextView info = row.findViewById(R.id.info);
        if (info != null) {
            return info.getText().toString();
        }
        return ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.address)).getText();
    }

    /**
     * The looper is idled and the window laid out first, so the RecyclerView has created its child
     * rows.
     */
    private static RecyclerView shownList(Activity activity) {
        ShadowLooper.idleMainLooper();
        Screens.layOut(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.view);
    }

    @Test
    public void listsThePairedDevices() {
        Screens.bluetoothOn("Phone A", "00:11:22:33:44:55", "Phone B", "66:77:88:99:AA:BB");

        RecyclerView list = shownList(Robolectric.setupActivity(DordaLiaActivity.class));

        assertEquals(2, list.getChildCount());
        // Compared as sets, so the test does not depend on the order of the paired devices.
        assertEquals(new HashSet<>(Arrays.asList("Phone A 00:11:22:33:44:55", "Phone B 66:77:88:99:AA:BB")),
                new HashSet<>(Arrays.asList(rowText(list.getChildAt(0)), rowText(list.getChildAt(1)))));
        // The first row has background 0xFFFFFFFF and the second 0xFFE8F5E9.
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable)
                list.getChildAt(0).findViewById(R.id.layout).getBackground()).getColor());
        assertEquals(0xFFE8F5E9, ((android.graphics.drawable.ColorDrawable)
                list.getChildAt(1).findViewById(R.id.layout).getBackground()).getColor());
    }

    @Test
    public void joinOpensTheJoinScreenForThatDevice() {
        Screens.bluetoothOn("Phone A", "00:11:22:33:44:55");
        RecyclerView list = shownList(Robolectric.setupActivity(DordaLiaActivity.class));

        list.getChildAt(0).findViewById(R.id.join).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), started.getComponent().getClassName());
        // The "id" extra is the device as JSON, parsed back into a BluetoothDeviceModel.
        BluetoothDeviceModel model = ParseModel.parse(started.getStringExtra("id"), BluetoothDeviceModel.class);
        assertEquals("00:11:22:33:44:55", model.getDevice().getAddress());
        assertEquals("Phone A", model.getDevice().getName());
    }

    @Test
    public void noPairedDeviceShowsOneInfoRow() {
        Screens.bluetoothOn();

        RecyclerView list = shownList(Robolectric.setupActivity(DordaLiaActivity.class));

        assertEquals(1, list.getChildCount());
        assertEquals("do not detect anything, please try again - what wrong", rowText(list.getChildAt(0)));
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        // Without bluetoothOn the adapter is off, so the screen asks to enable Bluetooth.
        Screens.start();
        DordaLiaActivity refused = Robolectric.setupActivity(DordaLiaActivity.class);
        Intent request = shadowOf(refused).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // Refusing leaves a single info row; its text appears twice in the whole view tree.
        shadowOf(refused).receiveResult(request, Activity.RESULT_CANCELED, null);
        RecyclerView list = shownList(refused);
        assertEquals("Please enable Bluetooth to play", rowText(list.getChildAt(0)));
        assertEquals(2, countTexts(refused.getWindow().getDecorView(), "Please enable Bluetooth to play"));

        Screens.bluetoothOn("Phone A", "00:11:22:33:44:55");
        // The device is paired first and then the adapter is turned off. The screen asks again,
        // and RESULT_OK then lists the paired phone.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DordaLiaActivity accepted = Robolectric.setupActivity(DordaLiaActivity.class);
        shadowOf(accepted).receiveResult(shadowOf(accepted).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertEquals("Phone A 00:11:22:33:44:55", rowText(shownList(accepted).getChildAt(0)));
    }

    @Test
    public void noAdapterSaysBluetoothIsNotSupported() {
        Screens.start();
        // An unsupported adapter gives the not-supported info row.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        RecyclerView list = shownList(Robolectric.setupActivity(DordaLiaActivity.class));

        assertEquals("This device does not support Bluetooth", rowText(list.getChildAt(0)));
    }

    @Test
    public void createOpensTheGameList() {
        Screens.bluetoothOn();
        DordaLiaActivity activity = Robolectric.setupActivity(DordaLiaActivity.class);

        Screens.findText(activity.getWindow().getDecorView(), "Create").performClick();

        assertEquals(CreateActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Recursively counts every TextView in the tree, the root included, whose text equals the
     * given one exactly.
     */
    private static int countTexts(View root, String text) {
        int count = (root instanceof TextView && text.equals(((TextView) root).getText().toString())) ? 1 : 0;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countTexts(group.getChildAt(i), text);
            }
        }
        return count;
    }
}
