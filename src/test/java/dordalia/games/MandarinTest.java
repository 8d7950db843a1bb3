/*
 * Tests of Mandarin Square Capturing, a sowing game. With three squares per side, pointArr is an
 * 8-slot ring: own squares 0 to 2, a mandarin at 3, the other side's squares 4 to 6 and a mandarin
 * at 7. A move is sent as "<square> <direction>", where 1 sows toward higher ring indices. The
 * other side's square i is ring slot 4 + i. Stones land one every 750 ms, so each check first lets
 * the sowing finish and runs the game updates.
 */
package dordalia.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import hdh.com.BluetoothGames.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MandarinTest {

    private static int[] board() {
        // Returns a copy, so later play cannot change a board already taken for comparison.
        return ((int[]) Match.state(InGameMandarin.class, "pointArr")).clone();
    }

    /**
     * Selects own square i, then taps its lower half, sowing toward the higher ring indices, or its
     * upper half, toward the lower ones.
     */
    private static void sow(Match match, int square, boolean down) {
        @SuppressWarnings("unchecked")
        Rect rect = ((List<Rect>) Match.state(InGameMandarin.class, "rectArr")).get(square);
        match.tap(rect.centerX(), rect.centerY());
        // The second tap picks the direction: a quarter of the height in from the bottom or from
        // the top.
        match.tap(rect.centerX(), down ? rect.bottom - rect.height() / 4 : rect.top + rect.height() / 4);
    }

    /** The stones land one every 750 ms; the clock moves on once the link is quiet. */
    private static void sown(Match match) {
        match.peer.quiet(match.activity);
        // 10 s covers 13 drops at 750 ms each.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Match.updates();
    }

    /** Hosts three squares of the stones that the dialog's button gives, moving first; both loaded. */
    private static Match hostMovingFirst(int stones) {
        Match match = Match.host("Mandarin Square Capturing", "99", R.id.me, stones, R.id.square1);
        assertEquals("1 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        return match;
    }

    @Test
    public void hostingWithThreeSquaresOfTwoCapturesBothMandarinsAndWins() {
        Match match = hostMovingFirst(R.id.number1);
        assertArrayEquals(new int[] {2, 2, 2, 10, 2, 2, 2, 10}, board());

        sow(match, 0, true);
        assertEquals("0 1 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        sown(match);
        // Two stones from square 0 land on squares 1 and 2.
        assertArrayEquals(new int[] {0, 3, 3, 10, 2, 2, 2, 10}, board());

        // The phone's square 2 is ring slot 6; direction 0 sows its two stones onto slots 5 and 4.
        match.peer.send(" 2 0 hdh_send_play_hdh");
        sown(match);
        assertArrayEquals(new int[] {0, 3, 3, 10, 3, 3, 0, 10}, board());

        sow(match, 2, true);
        assertEquals("2 1 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        sown(match);
        // Three stones from square 2 reach slots 3, 4 and 5. Afterwards slots 7, 1 and 3 are
        // emptied, so both mandarins are taken and the host wins.
        assertArrayEquals(new int[] {0, 0, 0, 0, 4, 4, 0, 0}, board());
        assertTrue(InGameMandarin.endGame);
        assertTrue(InGameMandarin.winGame);

        match.tap(InGameMandarin.class, "rectContinue");
        assertEquals("CONTINUE", match.peer.awaitEndingWith("CONTINUE"));
        assertEquals("0 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        Match.updates();
        // Continue restores the starting board.
        assertArrayEquals(new int[] {2, 2, 2, 10, 2, 2, 2, 10}, board());

        match.tap(InGameMandarin.class, "rectExit");
        match.tap(InGameMandarin.class, "rectYes");
        assertTrue(match.activity.isFinishing());
    }

    @Test
    public void joiningTakesTheSettingsRefillsTheOtherSideAndAutoPlaysOnTime() {
        Match match = Match.join("Mandarin Square Capturing", " 3 2 hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        match.peer.send(" 0 hdh_send_DordaLia_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        Match.updates();
        assertArrayEquals(new int[] {2, 2, 2, 10, 2, 2, 2, 10}, board());

        // The phone reports no stones on its side, and each of its squares is refilled with one
        // stone.
        match.peer.send(" hdh_no_point_hdh ");
        assertArrayEquals(new int[] {2, 2, 2, 10, 1, 1, 1, 10}, board());

        match.peer.quiet(match.activity);
        ShadowLooper.idleMainLooper(56, TimeUnit.SECONDS);
        // After 56 s without a move, an automatic move goes out with square 0 to 2 and direction 0
        // or 1.
        assertTrue(match.peer.awaitEndingWith("hdh_send_play_hdh").matches("[0-2] [01] hdh_send_play_hdh"));
    }

    /**
     * Ten stones from the host's square 0 toward the top village go round the ring and sow on for
     * over 100 s; each step must see the board after the drops before it.
     */
    private static void sownRoundTheRing(Match match) {
        // Eleven waits of 10 s each make 110 s, enough for a sowing that lasts over 100 s.
        for (int i = 0; i < 11; i++) {
            sown(match);
        }
    }

    @Test
    public void hostingASowingRoundTheWholeRingEndsOnTheRulesBoard() {
        Match match = hostMovingFirst(R.id.number7);
        assertArrayEquals(new int[] {10, 10, 10, 10, 10, 10, 10, 10}, board());

        sow(match, 0, false);
        assertEquals("0 0 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        sownRoundTheRing(match);
        assertArrayEquals(new int[] {0, 1, 6, 28, 4, 12, 0, 29}, board());
    }

    @Test
    public void joiningPlaysTheHostsSowingRoundTheWholeRingToTheSameBoard() {
        Match match = Match.join("Mandarin Square Capturing", " 3 10 hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        match.peer.send(" 1 hdh_send_DordaLia_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        Match.updates();

        match.peer.send(" 0 0 hdh_send_play_hdh");
        sownRoundTheRing(match);
        // The same board as the host's, turned by four slots: the joiner's slot i holds the host's
        // slot (i + 4) % 8.
        assertArrayEquals(new int[] {4, 12, 0, 29, 0, 1, 6, 28}, board());
    }
}
