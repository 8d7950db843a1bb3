/*
 * Tests for the host screen before a game starts. A phone joins; the host sends its version
 * handshake and enables Run; the start message then carries the chosen settings. Other tests cover
 * version mismatches, unknown commands and a lost connection. Every test goes through host(),
 * which must set hdhData.gameName before the activity is created.
 */
package dordalia.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import dordalia.config.hdhData;

import hdh.com.BluetoothGames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Match;
import testutil.Peer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    /**
     * Switches Bluetooth on and sets the shared game name before building the activity, because
     * the screen shows that name.
     */
    private HostActivity host(String game) {
        Screens.bluetoothOn();
        hdhData.gameName = game;
        return Robolectric.setupActivity(HostActivity.class);
    }

    /** A phone joins and answers the version handshake with the same version. */
    private Peer joined(HostActivity host) {
        Peer phone = Peer.joins(host, "Phone B", "66:77:88:99:AA:BB");
        phone.awaitEndingWith("hdh_send_version_code_hdh");
        phone.send(" 8 hdh_send_version_code_hdh");
        return phone;
    }

    @Test
    public void aJoinedPhoneAndRunStartTheGameOnTheHost() {
        HostActivity host = host("Caro");
        assertEquals("Caro", ((android.widget.TextView) host.findViewById(R.id.gameName)).getText());
        // With no phone joined, Run stays disabled.
        assertFalse(host.findViewById(R.id.run).isEnabled());

        Peer phone = Peer.joins(host, "Phone B", "66:77:88:99:AA:BB");
        // The host's first frame is version 8, the game name and the handshake tag. The peer later
        // answers with the same version, 8.
        assertEquals("8 Caro hdh_send_version_code_hdh", phone.awaitEndingWith("hdh_send_version_code_hdh"));
        ListView players = host.findViewById(R.id.listUser);
        // Row 0 of the player list is the host itself, and joined phones follow by name.
        assertEquals("My device", players.getAdapter().getItem(0));
        assertEquals("Phone B", players.getAdapter().getItem(1));
        assertTrue(host.findViewById(R.id.run).isEnabled());
        phone.send(" 8 hdh_send_version_code_hdh");

        // Clicking Run sends the start frame. The game view is then attached into the host's own
        // window, and the field myThread is set.
        host.findViewById(R.id.run).performClick();

        assertEquals("hdh_start_game_hdh", phone.awaitEndingWith("hdh_start_game_hdh"));
        Peer.until(() -> hdhData.game != null && hdhData.game.getParent() != null);
        assertSame(host.getWindow().getDecorView(), hdhData.game.getRootView());
        assertNotNull(Peer.field(host, "myThread"));
    }

    @Test
    public void settingsReachTheStartMessage() {
        HostActivity numbers = host("99 Number");
        Peer phone = joined(numbers);
        // Choosing number2 in the "Numbers to play" dialog yields "8 7 50". NumberTest's joiner
        // turns those values into a 56-cell grid seven cells wide, holding the numbers 1 to 50.
        Match.chooseSettings(numbers, "Numbers to play", R.id.number2);
        numbers.ClickRun(null);
        assertEquals("8 7 50 hdh_start_game_hdh", phone.awaitEndingWith("hdh_start_game_hdh"));

        HostActivity mandarin = host("Mandarin Square Capturing");
        phone = joined(mandarin);
        // The start frame opens with the square count, then the stone count. MandarinTest's joiner
        // reads " 3 2" as three squares of two stones each, and square1 gives three squares here.
        Match.chooseSettings(mandarin, "99", R.id.me, R.id.number3, R.id.square1);
        mandarin.ClickRun(null);
        assertEquals("3 4 hdh_start_game_hdh", phone.awaitEndingWith("hdh_start_game_hdh"));
        // R.id.me makes the host move first.
        assertEquals(HostActivity.ME_PLAY, mandarin.firstPlay());

        HostActivity chess = host("Chess");
        Match.chooseSettings(chess, "Who plays first", R.id.another);
        // Choosing R.id.another hands the first move to the other phone.
        assertEquals(HostActivity.ANOTHER_PLAY, chess.firstPlay());

        HostActivity bingo = host("Bingo");
        // Bingo has no settings, so the settings button is hidden.
        assertEquals(View.GONE, bingo.findViewById(R.id.setting).getVisibility());
    }

    @Test
    public void versionAnswersAndUnknownCommands() {
        HostActivity older = host("Caro");
        Peer phone = Peer.joins(older, "Phone B", "66:77:88:99:AA:BB");
        phone.awaitEndingWith("hdh_send_version_code_hdh");
        // Answer 7 is below the host's 8, so the host warns and kicks the phone.
        phone.send(" 7 hdh_send_version_code_hdh");
        assertEquals("Difference version - So some feature not good!!!",
                Screens.dialogMessage(older, "Difference version - So some feature not good!!!"));
        assertEquals("hdh_send_kick_hdh", phone.awaitEndingWith("hdh_send_kick_hdh"));

        HostActivity newer = host("Caro");
        phone = Peer.joins(newer, "Phone C", "66:77:88:99:AA:CC");
        phone.awaitEndingWith("hdh_send_version_code_hdh");
        // Answer 9 is above the host's 8, so the host is the older side and is told to update.
        phone.send(" 9 hdh_send_version_code_hdh");
        assertNotNull(Screens.dialogMessage(newer,
                "Oldest version - Open Play Store app and search pub:Example Studio"));

        // An unknown command brings up the not-supported dialog, and its neutral button finishes
        // the screen.
        phone.send(" 5 hdh_send_something_new_hdh");
        String notSupported = "Not support - This is old version so some feature not good. Please update it!!!";
        assertEquals(notSupported, Screens.dialogMessage(newer, notSupported));
        Screens.press(newer, notSupported, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(newer.isFinishing());
    }

    @Test
    public void aLostConnectionBeforeTheGameClosesTheScreen() throws Exception {
        HostActivity host = host("Reversi");
        Peer phone = joined(host);

        // Closing the link before the game starts finishes the host and sets the shared disconnect
        // flag.
        phone.close();

        Peer.until(host::isFinishing);
        assertTrue(hdhData.disconnect);
    }
}
