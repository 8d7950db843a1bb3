/*
 * Plays Reversi through the shared Match harness, with this phone on one side and a scripted Peer
 * on the other. Each test taps cells here and sends the peer's replies as space-separated strings
 * that end in a marker word. Before asserting, it waits for the next message that ends in a given
 * marker. The host tests read, and in one case overwrite, the static board array by reflection, so
 * cell numbers are indexes into that array. The game flags endGame and winGame are read straight
 * from InGameReversi.
 */
package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hdh.com.BluetoothGames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Match;

/** The nine-move game 1. e6 f4 2. e3 f6 3. g5 d6 4. e7 f5 5. c5, after which white has no piece. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ReversiTest {

    /**
     * Every move in these tests is two taps on the same cell, so the pair is kept together here.
     */
    private static void play(Match match, int cell) {
        match.tapCell(InGameReversi.class, cell);
        match.tapCell(InGameReversi.class, cell);
    }

    @Test
    public void hostingKeepsTheTurnWhenTheJoinerHasNoCell() {
        // The first-player question is answered with R.id.me, and the host makes the first move
        // below.
        Match match = Match.host("Reversi", "Who plays first", R.id.me);
        match.peer.awaitEndingWith("hdh_send_DordaLia_hdh");
        // Handshake order: wait for the peer's DordaLia message, report the peer's loading as
        // done, then wait for this phone's own loading-done message.
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        // Row 1: host, joiner, empty; row 8: empty, joiner, host in the corner.
        int[] board = (int[]) Match.state(InGameReversi.class, "allChessmanBuffer");
        // Wiping every cell to -1 first leaves only the four pieces set below on the board.
        java.util.Arrays.fill(board, -1);
        board[11] = InGameReversi.SERVER;
        board[12] = InGameReversi.CLIENT;
        board[88] = InGameReversi.SERVER;
        board[87] = InGameReversi.CLIENT;
        // Makes cell 13 the only listed legal cell for the host's first tap.
        InGameReversi.indexCanPlay = new java.util.ArrayList<>(java.util.List.of(13));

        play(match, 13);
        // After the host plays 13 the game goes on, which is the turn kept by the host that the
        // test name describes.
        assertEquals("1 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        assertFalse(InGameReversi.endGame);
        play(match, 86);
        // The host's second move, at 86, ends the game; the loss notice goes to the peer and this
        // phone records a win.
        assertEquals("0 6 You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
        assertTrue(InGameReversi.winGame);
    }

    @Test
    public void hostingRefereesTheGameToAWipeOut() {
        Match match = Match.host("Reversi", "Who plays first", R.id.me);
        // When the host plays first, its DordaLia message carries 1.
        assertEquals("1 hdh_send_DordaLia_hdh", match.peer.awaitEndingWith("hdh_send_DordaLia_hdh"));
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");

        play(match, 65);
        assertEquals("65 55 1 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        String legal = match.peer.awaitEndingWith("hdh_send_index_can_play_hdh");
        // The regex requires exactly three cells followed by the count 3. The cells can arrive in
        // any order, so each one is checked with contains.
        assertTrue(legal.matches("(\\d+ ){3}3 hdh_send_index_can_play_hdh") && legal.contains("46 ")
                && legal.contains("64 ") && legal.contains("66 "));

        // Cell 47 is not among the three listed cells, so the first result that comes back is the
        // one for 46.
        match.peer.send(" 47 hdh_send_play_hdh");
        match.peer.send(" 46 hdh_send_play_hdh");
        assertEquals("46 45 1 hdh_send_result_for_play_hdh", match.peer.awaitEndingWith("hdh_send_result_for_play_hdh"));

        int[] host = {35, 57, 75, 53};
        int[] joiner = {66, 64, 56};
        // Three full rounds: the host plays, waits for its move and legal-cell messages, then the
        // peer answers and the test waits for the result.
        for (int i = 0; i < 3; i++) {
            play(match, host[i]);
            match.peer.awaitEndingWith("hdh_send_play_hdh");
            match.peer.awaitEndingWith("hdh_send_index_can_play_hdh");
            match.peer.send(" " + joiner[i] + " hdh_send_play_hdh");
            match.peer.awaitEndingWith("hdh_send_result_for_play_hdh");
        }
        // A fourth host move, at 53, finishes the game.
        play(match, 53);

        // Only the length is compared, so the flipped cells may appear in any order within the
        // message.
        assertEquals("53 44 54 55 56 64 5 hdh_send_play_hdh".length(),
                match.peer.awaitEndingWith("hdh_send_play_hdh").length());
        assertEquals("0 13 You_Lose!!!", match.peer.awaitEndingWith("You_Lose!!!"));
        assertTrue(InGameReversi.endGame);
        assertTrue(InGameReversi.winGame);
    }

    @Test
    public void joiningPlaysTheHostsLegalCellsAndTakesItsResult() {
        Match match = Match.join("Reversi", " hdh_start_game_hdh");
        match.peer.awaitEndingWith("hdh_LOADING_IS_DONE_hdh");
        // One send carries both the host's legal cells (35 46 53 64, count 4) and a DordaLia
        // message with 0.
        match.peer.send(" 35 46 53 64 4 hdh_send_index_can_play_hdh 0 hdh_send_DordaLia_hdh");
        match.peer.send(" hdh_LOADING_IS_DONE_hdh");

        // A tap on 47, which is not in the list, sends nothing, so the first play message the host
        // receives is for 46.
        play(match, 47);
        play(match, 46);
        assertEquals("46 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        // Applying the host's result colours both 46 and the flipped 45 as CLIENT pieces.
        match.peer.send(" 46 45 1 hdh_send_result_for_play_hdh");
        int[] board = (int[]) Match.state(InGameReversi.class, "allChessmanBuffer");
        assertEquals(InGameReversi.CLIENT, board[45]);
        assertEquals(InGameReversi.CLIENT, board[46]);

        match.peer.send(" 56 55 1 hdh_send_play_hdh");
        assertEquals(InGameReversi.SERVER, board[55]);

        // Match.updates lets the loss notice be processed before the flags are read; the joiner
        // ends the game as the loser.
        match.peer.send(" 2 5 You_Lose!!!");
        Match.updates();
        assertTrue(InGameReversi.endGame);
        assertFalse(InGameReversi.winGame);
    }
}
