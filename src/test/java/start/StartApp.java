/*
 * main passes the command-line arguments to the test through a system property, runs the class
 * through JUnitCore, prints any failure traces and exits with 0 or 1. The test method reads that
 * property back and builds the bonded devices on the shadow adapter. It then resolves and starts
 * the manifest's launcher activity, lays the window out at 480 x 800, prints the title and the
 * rows on screen, and draws the same tree into the PNG. The order matters: devices and Bluetooth
 * state must be set before the activity starts, and the layout must come before both the printing
 * and the drawing.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import dordalia.main.DordaLiaActivity;

import hdh.com.BluetoothGames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, under Robolectric: the manifest's launcher activity with
 * Bluetooth on and the paired devices given as arguments ("Name=00:11:22:33:44:55"). Prints what
 * the main screen shows and saves a screenshot to target/main-screen.png. Not a test: surefire
 * runs only *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // Set before JUnitCore runs, so Robolectric reads it when it builds its environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs in Robolectric's own class loader, so the devices go by a system property.
        System.setProperty("start.devices", String.join("\n", args));
        // A nonzero exit status means at least one failure, each printed with its stack trace.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // As in Screens.start, this must be called before the activity starts.
        SoLoader.setInTestMode();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // LinkedHashSet keeps the devices in argument order; two arguments with the same address
        // give equal devices, so only one is kept.
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        // With no property the default "" splits into one empty entry, which is skipped;
        // "Phone=00:11:22:33:44:55" gives the name "Phone" and that address, and the limit of 2
        // keeps any later '=' in the address part.
        for (String device : System.getProperty("start.devices", "").split("\n")) {
            if (device.isEmpty()) {
                continue;
            }
            String[] nameAndAddress = device.split("=", 2);
            BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(nameAndAddress[1]);
            shadowOf(bluetoothDevice).setName(nameAndAddress[0]);
            paired.add(bluetoothDevice);
        }
        shadowOf(adapter).setBondedDevices(paired);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("hdh.com.BluetoothGames");
        // The class comes from the manifest's launcher entry rather than being named here;
        // asSubclass throws if it is not a DordaLiaActivity.
        Class<?> launcherClass = Class.forName(org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // visible() attaches the window, so the decor view can be measured and drawn.
        DordaLiaActivity activity = (DordaLiaActivity) Robolectric.buildActivity(
                launcherClass.asSubclass(DordaLiaActivity.class), launcher).setup().visible().get();

        View root = activity.getWindow().getDecorView();
        // An exact 480 x 800 pass, as in Screens.layOut, makes the RecyclerView create the rows
        // that fit on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.view);
        // Only the rows laid out on screen are children, so rows further down the adapter are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name);
            TextView address = row.findViewById(R.id.address);
            TextView info = row.findViewById(R.id.info);
            // A row that has an info view prints only its text; any other row prints its name and
            // address, two spaces apart.
            System.out.println("Row " + (i + 1) + ": " + (info != null ? info.getText()
                    : name.getText() + "  " + address.getText()));
        }

        Bitmap screenshot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/main-screen.png");
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
