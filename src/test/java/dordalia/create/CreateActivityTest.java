/*
 * Tests for the game-picking screen. It lists nine games in a RecyclerView, and a row's host
 * button stores the chosen game in hdhData.gameName and starts HostActivity. Without Bluetooth
 * support the list holds one info row instead. With Bluetooth supported but off, the screen asks
 * the system to enable it.
 */
package dordalia.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dordalia.config.hdhData;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    /**
     * Idles the main looper so posted work runs, then measures and lays out the list 2000 px high.
     * Rows become child views only after layout, and the height is enough for all nine rows to be
     * children.
     */
    private static RecyclerView games(CreateActivity activity) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsTheNineGamesAndHostsTheChosenOne() {
        Screens.bluetoothOn();
        RecyclerView list = games(Robolectric.setupActivity(CreateActivity.class));

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("Chess", "Vietnamese Chess", "Caro", "Mandarin Square Capturing",
                "Vietnamese Hexagon", "99 Number", "Reversi", "Bingo", "Treasure"), names);
        // Row 2 is Caro, and its icon background is built from R.drawable.caro.
        assertEquals(R.drawable.caro, shadowOf(((android.widget.ImageView) list.getChildAt(2)
                .findViewById(R.id.icon)).getBackground()).getCreatedFromResId());
        // Row 1 has a solid ColorDrawable background of this exact colour.
        assertEquals(0xFFE8F5E9, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.layout).getBackground()).getColor());

        // Row 6 is Reversi, so its host button sets that name and launches the host screen.
        list.getChildAt(6).findViewById(R.id.host).performClick();

        assertEquals("Reversi", hdhData.gameName);
        assertEquals(HostActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdapterOrWithBluetoothOff() {
        // Screens.start() without bluetoothOn(), so the adapter is not switched on; unsupported
        // Bluetooth then yields a single info row.
        Screens.start();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        RecyclerView list = games(Robolectric.setupActivity(CreateActivity.class));
        assertEquals(1, list.getChildCount());
        assertEquals("This device does not support Bluetooth",
                ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString());

        // Bluetooth is supported again but still off, so the new activity asks for
        // ACTION_REQUEST_ENABLE through startActivityForResult.
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        CreateActivity off = Robolectric.setupActivity(CreateActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(off).getNextStartedActivityForResult().intent.getAction());
    }
}
