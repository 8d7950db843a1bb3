package testutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.RadioButton;

import core.parse.ParseModel;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.join.JoinActivity;
import dordalia.main.BluetoothDeviceModel;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game between the app and the peer phone, from the start message to the loading handshake,
 * with touches on the game view as a player gives them.
 */
public class Match {
    public final FragmentActivity activity;
    public final Peer peer;

    private Match(FragmentActivity activity, Peer peer) {
        this.activity = activity;
        this.peer = peer;
    }

    /** Opens the host's settings, checks the radio buttons with these ids and saves. */
    public static void chooseSettings(HostActivity host, String tag, int... buttons) {
        host.setting(null);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        for (int button : buttons) {
            ((RadioButton) dialog.getDialog().findViewById(button)).setChecked(true);
        }
        Screens.press(host, tag, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The app hosts the game; settings are chosen before the peer joins (tag, radio ids), and
     * Run is pressed. Returns once the app's game view runs.
     */
    public static Match host(String game, String settingsTag, int... settings) {
        Screens.bluetoothOn();
        hdhData.gameName = game;
        HostActivity host = Robolectric.setupActivity(HostActivity.class);
        if (settingsTag != null) {
            chooseSettings(host, settingsTag, settings);
        }
        Peer peer = Peer.joins(host, "Phone B", "66:77:88:99:AA:BB");
        peer.awaitEndingWith("hdh_send_version_code_hdh");
        peer.send(" 8 hdh_send_version_code_hdh");
        host.ClickRun(null);
        peer.awaitEndingWith("hdh_start_game_hdh");
        Peer.until(() -> hdhData.game != null && hdhData.game.getParent() != null);
        return new Match(host, peer);
    }

    /** The app joins the peer, which hosts the game and sends this start message. */
    public static Match join(String game, String startMessage) {
        Screens.bluetoothOn("Host phone", "00:11:22:33:44:55");
        BluetoothDeviceModel hostPhone = new BluetoothDeviceModel(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class,
                new Intent().putExtra("id", ParseModel.toJson(hostPhone))).setup().get();
        Peer peer = Peer.hosts(join);
        peer.awaitEndingWith("hdh_send_version_code_hdh");
        peer.send(" 8 " + game.replace(" ", "~`%") + " hdh_send_version_code_hdh");
        peer.send(startMessage);
        Peer.until(() -> hdhData.game != null && hdhData.game.getParent() != null);
        return new Match(join, peer);
    }

    /** Lets the app's update loop run for a while (its thread posts about 55 updates a second). */
    public static void updates() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** A finger down and up at one point of the game view, each seen by the update loop. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        updates();
        touch(MotionEvent.ACTION_UP, x, y);
        updates();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        hdhData.game.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the middle of a button of a game class (its private static Rect of that name). */
    public void tap(Class<?> game, String rect) {
        android.graphics.Rect r = (android.graphics.Rect) state(game, rect);
        tap(r.centerX(), r.centerY());
    }

    /** Taps the middle of a cell of a game class's board (its private static Rect[] arrRect). */
    public void tapCell(Class<?> game, int cell) {
        android.graphics.Rect r = ((android.graphics.Rect[]) state(game, "arrRect"))[cell];
        tap(r.centerX(), r.centerY());
    }

    /** A private static field of a game class. */
    public static Object state(Class<?> game, String name) {
        try {
            java.lang.reflect.Field field = game.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
