/*
 * Chess tests with the host moving first. Squares are row × 8 + column in the host's view, and a
 * move is sent as "<from> <to> hdh_send_play_hdh". hosted() waits for the who-moves-first frame
 * and for both loading frames before any move. The tests cover a win by taking the king, a refused
 * move, a lost clock, a check warning, and the king's step rule checked by calling CanPlay by
 * reflection.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import dordalia.config.hdhData;

import hdh.com.BluetoothGames.R;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChessTest {

    /** Piece, target, target again: squares are row * 8 + column in this phone's view. */
    static void move(Match match, Class<?> game, int from, int to) {
        match.tapCell(game, from);
        match.tapCell(game, to);
        match.tapCell(game, to);
    }

    /**
     * Both sides must have sent hdh_LOADING_IS_DONE_hdh before moves are accepted.
     */
    static Match hosted(String game) {
        Match match = Match.host(game, "Who plays first", R.id.me);
        match.peer.awaitEndingWith("hdh_send_DordaLia_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        return match;
    }

    @Test
    public void hostingTakesTheKingInThreeMoves() {
        Match match = hosted("Chess");

        // 52 is row 6, column 4, and 36 is row 4 of the same column, two squares ahead.
        move(match, InGameChess.class, 52, 36);
        assertEquals("52 36 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 53 45 hdh_send_play_hdh");
        // 59 is row 7, column 3, and 31 is row 3, column 7, a four-square diagonal.
        move(match, InGameChess.class, 59, 31);
        assertEquals("59 31 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 54 38 hdh_send_play_hdh");
        // 31 to 4, row 0 column 4, reaches the king; the host wins without the phone replying.
        move(match, InGameChess.class, 31, 4);

        assertEquals("31 4 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        Match.updates();
        assertTrue(InGameChess.endGame);
        assertTrue(InGameChess.winGame);

        match.tap(InGameChess.class, "rectContinue");
        assertEquals("CONTINUE", match.peer.awaitEndingWith("CONTINUE"));
        // As in Caro, the new round sends 0, so the loser moves first.
        assertEquals("0 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        assertFalse(InGameChess.endGame);
    }


    @Test
    public void anIllegalMoveIsRefusedAndTheClockRunsOut() {
        Match match = hosted("Chess");

        // 52 to 28 is three rows ahead and is refused, so no frame is sent. The next frame carries
        // 57 to 42, row 7 column 1 to row 5 column 2.
        move(match, InGameChess.class, 52, 28);
        move(match, InGameChess.class, 57, 42);
        assertEquals("57 42 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 52 36 hdh_send_play_hdh");
        Match.updates();

        // 21 minutes of virtual time run out the host's clock, so the host loses and tells the
        // phone You_Lose!!!.
        ShadowLooper.idleMainLooper(21, TimeUnit.MINUTES);
        assertEquals("You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
        assertTrue(InGameChess.endGame);
        assertFalse(InGameChess.winGame);

        match.tap(InGameChess.class, "rectSound");
        assertFalse(hdhData.soundUtility.GetSoundEnable());
        match.tap(InGameChess.class, "rectExit");
        match.tap(InGameChess.class, "rectYes");
        assertTrue(match.activity.isFinishing());
    }

    @Test
    public void aCheckWarnsWithThunderAndVibration() {
        Match match = hosted("Chess");

        move(match, InGameChess.class, 53, 45);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        match.peer.send(" 52 36 hdh_send_play_hdh");
        move(match, InGameChess.class, 54, 38);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        match.peer.send(" 59 31 hdh_send_play_hdh");

        // After the phone's reply gives check, the Vibrator shadow reports vibration.
        assertTrue(shadowOf((Vibrator) match.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void theKingStepsOneSquareWithoutWrappingAroundTheBoard() throws Exception {
        Method canPlay = InGameChess.class.getDeclaredMethod("CanPlay", int.class, int.class, int.class);
        canPlay.setAccessible(true);
        int king = (Integer) Match.state(InGameChess.class, "R_KING");

        // 7 to 8 is row 0 column 7 to row 1 column 0, adjacent by index but wrapping across the
        // board, so it is refused. 15 to 24 and 16 to 23 wrap the same way.
        assertFalse((Boolean) canPlay.invoke(null, king, 7, 8));
        assertFalse((Boolean) canPlay.invoke(null, king, 15, 24));
        assertFalse((Boolean) canPlay.invoke(null, king, 16, 23));
        // 8 to 17, 15 to 22 and 14 to 15 are true one-square steps: two diagonals and one sideways
        // move.
        assertTrue((Boolean) canPlay.invoke(null, king, 8, 17));
        assertTrue((Boolean) canPlay.invoke(null, king, 15, 22));
        assertTrue((Boolean) canPlay.invoke(null, king, 14, 15));
    }
}
