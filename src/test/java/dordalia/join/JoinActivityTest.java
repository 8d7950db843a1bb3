/*
 * Tests the join screen: reaching it from the main screen's device list, the version handshake
 * with a host played by Peer, the start of the game, and the dialogs the host's messages bring up.
 * Peer.hosts connects a scripted host to the given JoinActivity. Texts sent by the host carry
 * "~`%" where a space is shown.
 */
package dordalia.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import dordalia.config.hdhData;
import dordalia.main.DordaLiaActivity;

import hdh.com.BluetoothGames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testutil.Peer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {

    /** From the main screen's list: join the paired host. */
    private static JoinActivity joinFromMainList() {
        // One paired device is set up, and the main screen is laid out so the RecyclerView has a
        // row whose join button can be clicked.
        Screens.bluetoothOn("Host phone", "00:11:22:33:44:55");
        DordaLiaActivity main = Robolectric.setupActivity(DordaLiaActivity.class);
        ShadowLooper.idleMainLooper();
        Screens.layOut(main.getWindow().getDecorView());
        ((RecyclerView) main.findViewById(R.id.view)).getChildAt(0).findViewById(R.id.join).performClick();
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(JoinActivity.class, join).setup().get();
    }

    @Test
    public void joinsTheHostAndStartsOnItsStartMessage() {
        JoinActivity join = joinFromMainList();
        Peer host = Peer.hosts(join);

        // The joiner speaks first, sending its version code 8.
        assertEquals("8 hdh_send_version_code_hdh", host.awaitEndingWith("hdh_send_version_code_hdh"));
        ListView players = join.findViewById(R.id.listUser);
        // Item 1 of the player list is the host's name.
        assertEquals("Host phone", players.getAdapter().getItem(1));

        // "99~`%Number" is shown as "99 Number".
        host.send(" 8 99~`%Number hdh_send_version_code_hdh");
        assertEquals("99 Number", ((TextView) join.findViewById(R.id.gameName)).getText().toString());

        // The start message "8 7 50" sets horizontalLine to 8, verticalLine to 7 and number to 50.
        host.send(" 8 7 50 hdh_start_game_hdh");
        // The game view is attached asynchronously, so the test polls until it has a parent. Only
        // then can its root be compared with the join window.
        Peer.until(() -> hdhData.game != null && hdhData.game.getParent() != null);
        assertSame(join.getWindow().getDecorView(), hdhData.game.getRootView());
        assertEquals(50, Peer.field(join, "number"));
        assertEquals(7, Peer.field(join, "verticalLine"));
        assertEquals(8, Peer.field(join, "horizontalLine"));
    }

    @Test
    public void versionNotifyAndKickDialogs() {
        JoinActivity join = joinFromMainList();
        Peer host = Peer.hosts(join);
        host.awaitEndingWith("hdh_send_version_code_hdh");
        // Version 8 paired with the game name Chess960 brings the unsupported-game dialog.
        host.send(" 8 Chess960 hdh_send_version_code_hdh");
        String unsupported = "That game does not support - Please update it for play that game!!!";
        assertEquals(unsupported, Screens.dialogMessage(join, unsupported));

        // A higher version code, 9, brings the update dialog instead.
        host.send(" 9 Caro hdh_send_version_code_hdh");
        String old = "Oldest version - Open Play Store app and search pub:Example Studio";
        assertEquals(old, Screens.dialogMessage(join, old));

        // The notify message shows its text with "~`%" turned into a space.
        host.send(" Title Some~`%news SEND_NOTIFY");
        assertEquals("Some news", Screens.dialogMessage(join, "Some feature not good!!!"));

        host.send(" hdh_send_kick_hdh");
        String kicked = "Something wrong maybe difference version... Server kicked!!!";
        // The kick dialog's neutral button finishes the screen.
        Screens.press(join, kicked, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(join.isFinishing());

        // A fresh join screen is needed because the first one has finished.
        JoinActivity quit = joinFromMainList();
        host = Peer.hosts(quit);
        host.awaitEndingWith("hdh_send_version_code_hdh");
        host.send(" Title Closing~`%now SEND_NOTIFY_AND_QUIT");
        assertEquals("Closing now", Screens.dialogMessage(quit, "Something wrong!!!!!"));
        Screens.press(quit, "Something wrong!!!!!", DialogInterface.BUTTON_NEUTRAL);
        assertTrue(quit.isFinishing());
    }

    @Test
    public void aFailedConnectionClosesTheScreen() {
        Screens.bluetoothOn("Host phone", "00:11:22:33:44:55");
        // The join intent is built by hand with the device JSON the main screen would send.
        Intent join = new Intent().putExtra("id", "{\"name\":\"Host phone\",\"address\":\"00:11:22:33:44:55\","
                + "\"device\":\"00:11:22:33:44:55\"}");
        // The adapter is switched off before setup, so the connection fails and the screen
        // finishes on its own.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        JoinActivity activity = Robolectric.buildActivity(JoinActivity.class, join).setup().get();

        Peer.until(activity::isFinishing);
    }
}
