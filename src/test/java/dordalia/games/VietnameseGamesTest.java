/*
 * Covers Vietnamese Chess and Vietnamese Hexagon, each hosted through ChessTest.hosted. This phone
 * moves with ChessTest.move, and the peer's answers are sent as "from to hdh_send_play_hdh"
 * strings. Game-over flags are read after Match.updates processes pending messages. Other tests
 * call the private CanPlay rule by reflection, count pieces in the static hexagon board, and let a
 * silent peer's clock run out by idling the main looper.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testutil.Match;
import testutil.Peer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class VietnameseGamesTest {

    @Test
    public void vietnameseChessTheCentralCannonTakesTheGeneral() {
        Match match = ChessTest.hosted("Vietnamese Chess");

        ChessTest.move(match, InGameVNChess.class, 64, 67);
        assertEquals("64 67 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        // Chess answers are sent with the cell numbers exactly as listed.
        match.peer.send(" 70 67 hdh_send_play_hdh");
        ChessTest.move(match, InGameVNChess.class, 67, 31);
        assertEquals("67 31 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 54 45 hdh_send_play_hdh");
        // The third host move, from 31 to 4, ends the game with the host as winner.
        ChessTest.move(match, InGameVNChess.class, 31, 4);

        assertEquals("31 4 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        Match.updates();
        assertTrue(InGameVNChess.endGame);
        assertTrue(InGameVNChess.winGame);

        // Continue sends CONTINUE, and after it a DordaLia message with 0; the end flag is
        // cleared.
        match.tap(InGameVNChess.class, "rectContinue");
        assertEquals("CONTINUE", match.peer.awaitEndingWith("CONTINUE"));
        assertEquals("0 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        assertFalse(InGameVNChess.endGame);
    }

    @Test
    public void hexagonEndsWhenTheOtherColourCannotMove() {
        Match match = ChessTest.hosted("Vietnamese Hexagon");
        // Host (red, bottom) moves and the other phone's answers, in this phone's view.
        int[][] host = {{10, 6}, {15, 10}, {19, 18}, {18, 14}, {14, 8}, {8, 7}, {3, 8}};
        // There is one answer fewer than host moves: the seventh host move gets no answer, and
        // after it the game must be over.
        int[][] other = {{14, 8}, {9, 14}, {14, 19}, {8, 13}, {4, 9}, {9, 14}};
        for (int i = 0; i < host.length; i++) {
            ChessTest.move(match, InGameHexagon.class, host[i][0], host[i][1]);
            assertEquals(host[i][0] + " " + host[i][1] + " hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
            if (i < other.length) {
                assertFalse(InGameHexagon.endGame);
                // The answers are listed in this phone's view and sent as 24 minus each cell. For
                // example, {14, 8} goes out as "10 16".
                match.peer.send(" " + (24 - other[i][0]) + " " + (24 - other[i][1]) + " hdh_send_play_hdh");
            }
        }

        Match.updates();
        assertTrue(InGameHexagon.endGame);
        assertTrue(InGameHexagon.winGame);
    }

    @Test
    public void vietnameseChessAndHexagonClocksRunOutAndTheOtherPhoneLeaves() {
        Match chess = ChessTest.hosted("Vietnamese Chess");
        ChessTest.move(chess, InGameVNChess.class, 64, 67);
        chess.peer.awaitEndingWith("hdh_send_play_hdh");
        chess.peer.send(" 70 67 hdh_send_play_hdh");
        Match.updates();
        // With the peer silent, idling 21 minutes makes the host send its loss notice and record
        // no win.
        chess.peer.quiet(chess.activity);
        ShadowLooper.idleMainLooper(21, TimeUnit.MINUTES);
        assertEquals("You_Lose!!!", chess.peer.awaitEndingWith("You_Lose!!!"));
        assertFalse(InGameVNChess.winGame);

        Match hexagon = ChessTest.hosted("Vietnamese Hexagon");
        // A loss notice from the peer at once ends the hexagon game as a win for the host.
        hexagon.peer.send(" You_Lose!!!");
        Match.updates();
        assertTrue(InGameHexagon.endGame);
        assertTrue(InGameHexagon.winGame);
        // Closing the peer must set the shared disconnect flag before Quit is tapped; Quit then
        // finishes the screen.
        hexagon.peer.close();
        Peer.until(() -> dordalia.config.hdhData.disconnect);
        hexagon.tap(InGameHexagon.class, "rectQuit");
        assertTrue(hexagon.activity.isFinishing());
    }

    @Test
    public void vietnameseChessWarnsOfACheckWithThunderAndVibration() {
        Match match = ChessTest.hosted("Vietnamese Chess");
        int[][] host = {{58, 49}, {49, 40}, {40, 31}};
        int[][] other = {{70, 67}, {54, 45}, {45, 36}};
        // Three host moves and three answers are played, after which the check warning must have
        // started the vibrator.
        for (int i = 0; i < host.length; i++) {
            ChessTest.move(match, InGameVNChess.class, host[i][0], host[i][1]);
            match.peer.awaitEndingWith("hdh_send_play_hdh");
            match.peer.send(" " + other[i][0] + " " + other[i][1] + " hdh_send_play_hdh");
        }

        assertTrue(shadowOf((Vibrator) match.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void aSoldierPastTheRiverStepsSidewaysWithoutWrapping() throws Exception {
        ChessTest.hosted("Vietnamese Chess");
        // CanPlay takes a piece, a from-cell and a to-cell. It is static, which is why it is
        // invoked on null.
        Method canPlay = InGameVNChess.class.getDeclaredMethod("CanPlay", int.class, int.class, int.class);
        canPlay.setAccessible(true);
        int soldier = (Integer) Match.state(InGameVNChess.class, "R_TOT");

        // With nine cells to a row, 27 and 35 are the first and last cells of a row. A step to 26
        // or 36 would land on another row, and both are refused.
        assertFalse((Boolean) canPlay.invoke(null, soldier, 27, 26));
        assertFalse((Boolean) canPlay.invoke(null, soldier, 35, 36));
        // Real sideways steps are accepted: 27 to 28, 35 to 34 and 30 to 29.
        assertTrue((Boolean) canPlay.invoke(null, soldier, 27, 28));
        assertTrue((Boolean) canPlay.invoke(null, soldier, 35, 34));
        assertTrue((Boolean) canPlay.invoke(null, soldier, 30, 29));
        assertFalse((Boolean) canPlay.invoke(null, soldier, 57, 56));
    }

    /**
     * Counts the cells of the static hexagon board that hold the given colour.
     */
    private static int count(int colour) {
        int n = 0;
        for (int piece : (int[]) Match.state(InGameHexagon.class, "allChessman")) {
            n += piece == colour ? 1 : 0;
        }
        return n;
    }

    @Test
    public void hexagonMovesTravelRotatedAndACarryRecolours() {
        Match match = ChessTest.hosted("Vietnamese Hexagon");

        ChessTest.move(match, InGameHexagon.class, 20, 16);
        assertEquals("20 16 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        // The peer's answer uses the same numbers, 20 16, as the host's own move.
        match.peer.send(" 20 16 hdh_send_play_hdh");
        ChessTest.move(match, InGameHexagon.class, 24, 18);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        match.peer.send(" 16 12 hdh_send_play_hdh");
        ChessTest.move(match, InGameHexagon.class, 15, 20);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        // Before the peer's last answer there are 8 pieces of colour 0. After its move 12 to 7
        // there are 10 of colour 0 and 6 of colour 1.
        assertEquals(8, count(0));
        match.peer.send(" 12 7 hdh_send_play_hdh");

        assertEquals(10, count(0));
        assertEquals(6, count(1));
    }
}
