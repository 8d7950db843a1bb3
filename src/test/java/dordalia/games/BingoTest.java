/*
 * Bingo tests driven through Match. The host deals a 25-cell board with one -1 cell and keeps a
 * hidden number, read here by reflection from private static state. Guesses are typed on a keypad
 * of ten digit keys and confirmed with Play. The host reverts a wrong guess and announces the
 * loser's result to the other phone. Continue deals a fresh board after a pause.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class BingoTest {

    /**
     * A guess is two digit taps followed by Play.
     */
    private static void type(Match match, int number) {
        keys(match, number);
        play(match);
    }

    /**
     * Types the tens digit and then the units digit, so 7 is typed as 0 then 7. Each digit indexes
     * the key rectangles in arrRectNumber.
     */
    private static void keys(Match match, int number) {
        Rect[] keys = (Rect[]) Match.state(InGameBingo.class, "arrRectNumber");
        for (int digit : new int[] {number / 10, number % 10}) {
            match.tap(keys[digit].centerX(), keys[digit].centerY());
        }
    }

    private static void play(Match match) {
        Rect play = (Rect) Match.state(InGameBingo.class, "rectPlay");
        match.tap(play.centerX(), play.centerY());
    }

    @Test
    public void hostingRevertsAWrongGuessWinsOnItsOwnAndDealsANewBoardApart() {
        Match match = Match.host("Bingo", null);
        String board = match.peer.awaitEndingWith("hdh_send_chessman_hdh");
        // 26 tokens: the 25 board values plus the tag. Padding with spaces lets " -1 " match at
        // either end.
        assertEquals(26, board.split(" ").length);
        assertTrue((" " + board + " ").contains(" -1 "));
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        int hidden = (Integer) Match.state(InGameBingo.class, "bingoNumber");

        // A guess one away from the hidden number, for example 41 when the number is 40. When the
        // number is 99 the guess is 98 instead of 100.
        match.peer.send(" " + (hidden == 99 ? 98 : hidden + 1) + " hdh_send_play_hdh");
        assertEquals("hdh_send_revert_hdh", match.peer.awaitEndingWith("hdh_send_revert_hdh"));

        // The host guesses right itself, tells the phone "<number> You_Lose!!!" and records its
        // own win.
        type(match, hidden);
        assertEquals(hidden + " You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
        assertTrue(InGameBingo.endGame);
        assertTrue(InGameBingo.winGame);

        Rect next = (Rect) Match.state(InGameBingo.class, "rectContinue");
        match.tap(next.centerX(), next.centerY());
        match.peer.awaitEndingWith("CONTINUE");
        match.peer.awaitEndingWith("hdh_send_chessman_hdh");

        // The new board waits 150 ms after CONTINUE, so the other phone reads the two apart.
        InGameBingo.Exit();
        long dealing = System.nanoTime();
        InGameBingo.Update();
        assertTrue(System.nanoTime() - dealing >= 150_000_000L);
        assertFalse(InGameBingo.endGame);
    }

    @Test
    public void aHostThatLostCannotPlayItsNumberOnceTheGameEnded() {
        Match match = Match.host("Bingo", null);
        match.peer.awaitEndingWith("hdh_send_chessman_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        int hidden = (Integer) Match.state(InGameBingo.class, "bingoNumber");

        // The host keys in the right number but does not press Play. The phone's correct guess
        // arrives first and is answered with You_Win!!!, so the later Play leaves the game lost.
        keys(match, hidden);
        match.peer.send(" " + hidden + " hdh_send_play_hdh");
        assertEquals(hidden + " You_Win!!!", match.peer.awaitEndingWith("You_Win!!!"));
        play(match);
        assertTrue(InGameBingo.endGame);
        assertFalse(InGameBingo.winGame);
    }

    @Test
    public void joiningGuessesOnTheKeypadAndWinsOnTheHostsAnswer() {
        Match match = Match.join("Bingo", " hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        // The board counts 10 to 34, except that index 12, the centre of 25, holds -1 in place of
        // 22.
        match.peer.send(" 10 11 12 13 14 15 16 17 18 19 20 21 -1 23 24 25 26 27 28 29 30 31 32 33 34 hdh_send_chessman_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        assertEquals(-1, ((int[]) Match.state(InGameBingo.class, "allNumber"))[12]);

        type(match, 5);
        type(match, 47);
        assertEquals("47 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        // A revert keeps the game running, so 22 can still be guessed.
        match.peer.send(" hdh_send_revert_hdh");
        assertFalse(InGameBingo.endGame);

        type(match, 22);
        assertEquals("22 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        // The host answers "22 You_Win!!!", which ends the game as a win for the joiner.
        match.peer.send(" 22 You_Win!!!");
        assertTrue(InGameBingo.endGame);
        assertTrue(InGameBingo.winGame);
    }
}
