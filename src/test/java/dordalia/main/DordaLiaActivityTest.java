package dordalia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import hdh.com.BluetoothGames.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DordaLiaActivityTest {

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
    }

    @Test
    public void listsThePairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice a = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice b = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(a).setName("Phone A");
        shadowOf(b).setName("Phone B");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(a, b)));

        DordaLiaActivity activity = Robolectric.setupActivity(DordaLiaActivity.class);
        RecyclerView list = activity.findViewById(R.id.view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        HashSet<String> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.address)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("Phone A 00:11:22:33:44:55", "Phone B 66:77:88:99:AA:BB")), rows);
    }
}
