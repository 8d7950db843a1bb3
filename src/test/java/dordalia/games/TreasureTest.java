/*
 * Plays the treasure game through Match: each side places eleven items on its own cells 0..10 by
 * tapping, and the layouts are swapped in hdh_send_order_hdh messages. Turns of digging on cells
 * 35 and up then follow. allChessman[0] holds this phone's board by cell, with -1 for an empty
 * cell. A peer layout sent from its cell 34 down to cell 0 lands here so that the peer's cell k
 * becomes cell 35 + k. In the tests a bomb, a gunpowder or the ninth treasure found ends the game.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class TreasureTest {

    /**
     * Each placement or dig is two taps on the same cell.
     */
    private static void twice(Match match, int cell) {
        match.tapCell(InGameTreasure.class, cell);
        match.tapCell(InGameTreasure.class, cell);
    }

    @Test
    public void hostingPlacesTheTreasuresSwapsLayoutsAndDecidesTheBomb() {
        Match match = Match.host("Treasure", null);
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");

        // A tap on 40 places nothing; only the taps on cells 0..10 below fill the layout.
        twice(match, 40);
        assertEquals(-1, InGameTreasure.allChessman[0][40]);
        for (int cell = 0; cell < 11; cell++) {
            twice(match, cell);
        }
        // Items count down in tap order: the first tap (cell 0) gets 10, cell 1 gets 9, and the
        // eleventh tap (cell 10) gets 0.
        assertEquals(10, InGameTreasure.allChessman[0][0]);
        assertEquals(9, InGameTreasure.allChessman[0][1]);
        assertEquals(0, InGameTreasure.allChessman[0][10]);

        // The peer's layout: its bomb (9) on its cell 0, the gemstone on 1, the rest on 2..10.
        StringBuilder layout = new StringBuilder(" -1");
        // The peer's 35 cells are written from 34 down to 0, after a leading -1 field.
        for (int cell = 34; cell >= 0; cell--) {
            layout.append(' ').append(cell == 0 ? 9 : cell == 1 ? 10 : cell <= 10 ? cell - 2 : -1);
        }
        match.peer.send(layout + " 35 hdh_send_order_hdh");
        String order = match.peer.awaitEndingWith("hdh_send_order_hdh");
        // This phone's own layout is sent in the same order: cells 10..0 hold 0..10, so the
        // message ends with 0 1 ... 10 and then the cell count 35.
        assertTrue(order.endsWith(" -1 -1 -1 0 1 2 3 4 5 6 7 8 9 10 35 hdh_send_order_hdh"));
        // The peer's cell 0, holding its bomb 9, becomes this phone's cell 35.
        assertEquals(9, InGameTreasure.allChessman[0][35]);

        // The first number of the order message decides who digs first. The host digging 35 hits
        // the peer's bomb. The peer digging 36 hits the host's cell 1, where the host's own 9
        // lies.
        if (order.startsWith("1 ")) {
            twice(match, 35);
            assertEquals("35 You_Win!!!", match.peer.awaitEndingWith("You_Win!!!"));
            assertFalse(InGameTreasure.winGame);
        } else {
            match.peer.send(" 36 hdh_send_play_hdh");
            assertEquals("36 You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
            assertTrue(InGameTreasure.winGame);
        }
        assertTrue(InGameTreasure.endGame);

        // Continue sends CONTINUE to the peer and, once updates are processed, clears the board
        // and the end flag.
        match.tap(InGameTreasure.class, "rectContinue");
        assertEquals("CONTINUE", match.peer.awaitEndingWith("CONTINUE"));
        Match.updates();
        assertFalse(InGameTreasure.endGame);
        assertEquals(-1, InGameTreasure.allChessman[0][0]);
    }

    @Test
    public void joiningSendsItsLayoutAndDigsByItselfWhenTheTurnRunsOut() {
        Match match = Match.join("Treasure", " hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        for (int cell = 0; cell < 11; cell++) {
            twice(match, cell);
        }
        String layout = match.peer.awaitEndingWith("hdh_send_order_hdh");
        // The joiner's layout starts with -1 and ends with its cells 10..0 holding 0..10 and the
        // count 35.
        assertTrue(layout.startsWith("-1 ") && layout.endsWith(" 0 1 2 3 4 5 6 7 8 9 10 35 hdh_send_order_hdh"));

        StringBuilder hosts = new StringBuilder(" 0");
        for (int cell = 34; cell >= 0; cell--) {
            hosts.append(' ').append(cell <= 10 ? cell : -1);
        }
        match.peer.send(hosts + " 35 hdh_send_order_hdh");
        Match.updates();
        // With the peer silent, idling the looper for 36 seconds lets the turn run out. The joiner
        // then sends a dig of its own on one of the other side's cells, 35..69.
        match.peer.quiet(match.activity);
        ShadowLooper.idleMainLooper(36, TimeUnit.SECONDS);
        String dig = match.peer.awaitEndingWith("hdh_send_play_hdh");
        int cell = Integer.parseInt(dig.split(" ")[0]);
        assertTrue(cell >= 35 && cell < 70);

        // Exit followed by Yes closes the screen.
        match.tap(InGameTreasure.class, "rectExit");
        match.tap(InGameTreasure.class, "rectYes");
        assertTrue(match.activity.isFinishing());
    }

    /**
     * Hosts with its own treasures on cells 0..10 (bomb on cell 1, gunpowder on cell 8) and the
     * peer's on the peer's cells 24..34.
     */
    private static Match hostWithBothLayouts() {
        Match match = Match.host("Treasure", null);
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        for (int cell = 0; cell < 11; cell++) {
            twice(match, cell);
        }
        StringBuilder layout = new StringBuilder(" -1");
        for (int cell = 34; cell >= 0; cell--) {
            // The peer's cells 24..34 hold items 0..10; its cells 0..23 stay -1.
            layout.append(' ').append(cell >= 24 ? cell - 24 : -1);
        }
        match.peer.send(layout + " 35 hdh_send_order_hdh");
        match.peer.awaitEndingWith("hdh_send_order_hdh");
        return match;
    }

    @Test
    public void theNinthTreasureFoundEndsTheGame() {
        Match match = hostWithBothLayouts();
        dordalia.create.HostActivity host = (dordalia.create.HostActivity) match.activity;

        // The host's ordinary treasures: all but the bomb (cell 1) and the gunpowder (cell 8).
        int[] finds = {0, 2, 3, 4, 5, 6, 7, 9, 10};
        // The host's digs start at 35 and rise. They map to the peer's empty cells 0..23, so the
        // host never finds anything.
        int hostDig = 35;
        for (int find = 0; find < finds.length; find++) {
            if (host.GetTurn()) {
                twice(match, hostDig);
                assertEquals(hostDig + " hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
                hostDig++;
            }
            // The peer digs 35 + each host cell in finds, so the ninth find is cell 45 (cell 10),
            // which ends the game with the peer as winner.
            match.peer.send(" " + (finds[find] + 35) + " hdh_send_play_hdh");
        }

        assertEquals("45 You_Win!!!", match.peer.awaitEndingWith("You_Win!!!"));
        assertTrue(InGameTreasure.endGame);
        assertFalse(InGameTreasure.winGame);
    }

    @Test
    public void theJoinersDugGunpowderIsReportedOnTheJoinersHalfOfTheBoard() {
        Match match = hostWithBothLayouts();
        // If the host has the turn, it first digs 35, an empty peer cell, so that the peer gets to
        // move.
        if (((dordalia.create.HostActivity) match.activity).GetTurn()) {
            twice(match, 35);
            match.peer.awaitEndingWith("hdh_send_play_hdh");
        }
        // Cell 43 is the host's cell 8, where the gunpowder lies; digging it makes the host send
        // the win notice for 43.
        match.peer.send(" 43 hdh_send_play_hdh");

        assertEquals("43 You_Win!!!", match.peer.awaitEndingWith("You_Win!!!"));
        assertTrue(InGameTreasure.endGame);
    }
}
