/*
 * Caro tests on a board stored 62 cells wide: 50 playable columns inside a 6-cell border on each
 * side, 50 + 2 × 6 = 62. Cells are tapped by turning an index into screen coordinates from the
 * view's scroll offsets (currentRowX, currentColumnY), the square size and the top offset
 * leftDistance. Each move goes out as "<index> hdh_send_play_hdh", and Match.updates() runs the
 * game's update step so wins are detected. The "hdh_send_DordaLia_hdh" frame says who moves first.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import dordalia.config.hdhData;

import hdh.com.BluetoothGames.R;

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
public class CaroTest {

    /**
     * Reads an int static field of InGameCaro by reflection.
     */
    private static int state(String name) {
        return (Integer) Match.state(InGameCaro.class, name);
    }

    /** Taps a board cell (index with the 6-cell border, row * 62 + column) twice: select, play. */
    private static void play(Match match, int index) {
        int sq = state("sizeOfSquare");
        // Column is index % 62 with the border and horizontal scroll removed. For example, index
        // 31 × 62 + 31 with currentRowX 10 gives x = (31 − 6 − 10) × sq + sq / 2, the middle of
        // the 15th visible square.
        int x = (index % 62 - 6 - state("currentRowX")) * sq + sq / 2;
        // Row is index / 62, adjusted the same way, plus leftDistance for the area above the
        // board.
        int y = state("leftDistance") + (index / 62 - 6 - state("currentColumnY")) * sq + sq / 2;
        match.tap(x, y);
        match.tap(x, y);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void hostingPlaysFiveInARowWinsAndContinuesWithTheLoserFirst() {
        Match match = Match.host("Caro", "Who plays first", R.id.me);
        // 1 means the host moves first, from R.id.me.
        assertEquals("1 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        // The opening view ends on the 50 columns and rows of the board.
        assertTrue(state("currentRowX") + hdhData.screenWidth / state("sizeOfSquare") <= 49);
        assertTrue(state("currentColumnY") + (hdhData.screenHeight - state("leftDistance")) / state("sizeOfSquare") <= 49);

        // Row 31, column 31 in the bordered index.
        int first = 31 * 62 + 31;
        // The other phone stops two cells short of each end, so each end has one empty cell.
        int[] theirs = {first - 2, first + 6, first + 2 * 62, first + 2 * 62 + 1};
        // The host plays five cells along row 31. The phone replies after each of the first four
        // only, and the fifth stone completes the five.
        for (int col = 0; col < 5; col++) {
            play(match, first + col);
            assertEquals((first + col) + " hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
            if (col < 4) {
                match.peer.send(" " + theirs[col] + " hdh_send_play_hdh");
            }
        }
        Match.updates();
        assertTrue(InGameCaro.endGame);
        assertTrue(InGameCaro.winGame);

        match.tap(InGameCaro.class, "rectContinue");
        assertEquals("CONTINUE", match.peer.awaitEndingWith("CONTINUE"));
        // After the host's win, the new round sends 0, so the loser moves first.
        assertEquals("0 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        assertFalse(InGameCaro.endGame);
    }

    @Test
    public void joiningAppliesMovesAutoPlaysOnTimeAndLosesToFive() {
        Match match = Match.join("Caro", " hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        // The phone sends 1, so it moves first and the joiner plays second.
        match.peer.send(" 1 hdh_send_DordaLia_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        int first = 20 * 62 + 20;

        match.peer.send(" " + first + " hdh_send_play_hdh");
        // The phone's stones are stored as 0 in bufferAndValueOfMap, and this phone's own stones
        // as 1.
        assertEquals(0, ((int[]) Match.state(InGameCaro.class, "bufferAndValueOfMap"))[first]);
        play(match, first - 62);
        assertEquals((first - 62) + " hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));

        match.peer.send(" " + (first + 1) + " hdh_send_play_hdh");
        Match.updates();
        // The joiner makes no move for 56 s, so a move is played for it. The first token of the
        // frame is the cell, which then holds 1.
        ShadowLooper.idleMainLooper(56, TimeUnit.SECONDS);
        String auto = match.peer.awaitEndingWith("hdh_send_play_hdh");
        assertEquals(1, ((int[]) Match.state(InGameCaro.class, "bufferAndValueOfMap"))[Integer.parseInt(auto.split(" ")[0])]);

        // The phone fills first+2 to first+4, which together with first and first+1 makes five in
        // a row. The joiner answers on a row three above, which does not block the line.
        for (int col = 2; col < 5; col++) {
            match.peer.send(" " + (first + col) + " hdh_send_play_hdh");
            if (col < 4) {
                play(match, first - 62 * 3 + col);
                match.peer.awaitEndingWith("hdh_send_play_hdh");
            }
        }
        Match.updates();
        assertTrue(InGameCaro.endGame);
        assertFalse(InGameCaro.winGame);

        match.tap(InGameCaro.class, "rectExit");
        match.tap(InGameCaro.class, "rectYes");
        assertTrue(match.activity.isFinishing());
        // Destroying the activity must stop the game thread, which the wait confirms.
        new android.app.Instrumentation().callActivityOnDestroy(match.activity);
        Peer.until(() -> !((Thread) Peer.field(match.activity, "myThread")).isAlive());
    }

    @Test
    public void theSoundToggleAndALostPeerEndingInQuit() {
        Match match = Match.host("Caro", "Who plays first", R.id.me);
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        assertTrue(hdhData.soundUtility.GetSoundEnable());
        // The MediaPlayer held after SelectMusic is in END state once PlayMusic returns; END is
        // the state a released player reaches.
        hdhData.soundUtility.SelectMusic();
        android.media.MediaPlayer effect = (android.media.MediaPlayer) Peer.field(hdhData.soundUtility, "media");
        hdhData.soundUtility.PlayMusic();
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END,
                org.robolectric.Shadows.shadowOf(effect).getState());

        // Tapping rectSound turns sound off.
        match.tap(InGameCaro.class, "rectSound");
        assertFalse(hdhData.soundUtility.GetSoundEnable());

        match.peer.close();
        Peer.until(() -> hdhData.disconnect);
        // The host listens again.
        Peer.until(() -> Peer.field(Peer.field(match.activity, "hdhManager"), "acceptThread") != null);
        match.tap(InGameCaro.class, "rectQuit");
        assertTrue(match.activity.isFinishing());
        new android.app.Instrumentation().callActivityOnDestroy(match.activity);
        Peer.until(() -> !((Thread) Peer.field(match.activity, "myThread")).isAlive());
    }
}
