/*
 * Tests of the 99 Number race. The host deals a grid of cells holding the numbers 1 to N. Each
 * player taps numbers in order, and the host checks the phone's taps and announces the next
 * number. The player who finds more than half wins. The layout message lists the cells from last
 * to first, and cells() inverts it into a number-to-cell map.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import hdh.com.BluetoothGames.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NumberTest {

    /** Where each number lies, from the layout message " a[L-1] ... a[0] hdh_send_chessman_hdh". */
    private static Map<Integer, Integer> cells(String layout) {
        String[] values = layout.replace("hdh_send_chessman_hdh", "").trim().split(" ");
        Map<Integer, Integer> cellOf = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            // Token i is cell values.length − 1 − i; with 56 tokens, token 0 is cell 55. Repeated
            // values keep the lowest cell.
            cellOf.put(Integer.valueOf(values[i]), values.length - 1 - i);
        }
        return cellOf;
    }

    @Test
    public void hostingRacesToFindTheNumbersAndWinsWithMoreThanHalf() {
        Match match = Match.host("99 Number", "Numbers to play", R.id.number2);
        String layout = match.peer.awaitEndingWith("hdh_send_chessman_hdh");
        // 56 cells plus the tag: 8 rows of 7, from the "8 7 50" settings.
        assertEquals(56 + 1, layout.split(" ").length);
        Map<Integer, Integer> cellOf = cells(layout);
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");

        for (int number = 1; number <= 26; number++) {
            match.tapCell(InGameNumber.class, cellOf.get(number));
            // Each of the host's frames names the next number to find and then the cell just
            // tapped.
            assertEquals((number + 1) + " " + cellOf.get(number) + " hdh_send_play_hdh",
                    match.peer.awaitEndingWith("hdh_send_play_hdh"));
        }

        // The phone taps 28 while 27 is due, so the host reverts that cell.
        match.peer.send(" " + cellOf.get(28) + " hdh_send_play_hdh");
        assertEquals(cellOf.get(28) + " hdh_send_revert_hdh", match.peer.awaitEndingWith("hdh_send_revert_hdh"));
        for (int number = 27; number <= 50; number++) {
            match.peer.send(" " + cellOf.get(number) + " hdh_send_play_hdh");
            // Each correct tap by the phone is answered with the next number due.
            assertEquals((number + 1) + " hdh_send_current_number_hdh",
                    match.peer.awaitEndingWith("hdh_send_current_number_hdh"));
        }

        // The host found 26 of the 50 numbers, more than half, so the phone is told it lost.
        assertEquals("26 You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
        assertTrue(InGameNumber.endGame);
        assertTrue(InGameNumber.winGame);
    }

    @Test
    public void joiningTakesTheHostsGridAndItsAnswers() {
        Match match = Match.join("99 Number", " 8 7 50 hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        StringBuilder layout = new StringBuilder();
        for (int cell = 55; cell >= 0; cell--) {
            // Cells 0 to 49 hold 1 to 50, and cells 50 to 55 hold 0.
            layout.append(' ').append(cell < 50 ? cell + 1 : 0);
        }
        match.peer.send(layout + " hdh_send_chessman_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        Match.updates();
        Rect[] rects = (Rect[]) Match.state(InGameNumber.class, "arrRect");
        assertEquals(56, rects.length);
        // Cell 6 ends at seven cell widths, so each row holds seven cells starting at x 0.
        assertEquals(rects[0].width() * 7, rects[6].right);

        match.tapCell(InGameNumber.class, 2);
        match.tapCell(InGameNumber.class, 0);
        // The frame carries cell 0, which holds number 1.
        assertEquals("0 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 2 hdh_send_current_number_hdh");
        match.peer.send(" 3 1 hdh_send_play_hdh");
        int[][] all = (int[][]) Match.state(InGameNumber.class, "allChessman");
        assertEquals(57, all[1][0]);
        assertEquals(58, all[1][1]);
        // After the host's answer, currentNumber is 3.
        assertEquals(3, Match.state(InGameNumber.class, "currentNumber"));

        // The host's result ends the game with the joiner losing.
        match.peer.send(" 30 You_Lose!!!");
        assertTrue(InGameNumber.endGame);
        assertEquals(false, InGameNumber.winGame);
    }
}
