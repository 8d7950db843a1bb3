package dordalia.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Match;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class VietnameseGamesTest {

    @Test
    public void vietnameseChessTheCentralCannonTakesTheGeneral() {
        Match match = ChessTest.hosted("Vietnamese Chess");

        ChessTest.move(match, InGameVNChess.class, 64, 67);
        assertEquals("64 67 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 70 67 hdh_send_play_hdh");
        ChessTest.move(match, InGameVNChess.class, 67, 31);
        assertEquals("67 31 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        match.peer.send(" 54 45 hdh_send_play_hdh");
        ChessTest.move(match, InGameVNChess.class, 31, 4);

        assertEquals("31 4 hdh_send_play_hdh", match.peer.awaitEndingWith("hdh_send_play_hdh"));
        Match.updates();
        assertTrue(InGameVNChess.endGame);
        assertTrue(InGameVNChess.winGame);
    }

    @Test
    public void aSoldierPastTheRiverStepsSidewaysWithoutWrapping() throws Exception {
        ChessTest.hosted("Vietnamese Chess");
        Method canPlay = InGameVNChess.class.getDeclaredMethod("CanPlay", int.class, int.class, int.class);
        canPlay.setAccessible(true);
        int soldier = (Integer) Match.state(InGameVNChess.class, "R_TOT");

        assertFalse((Boolean) canPlay.invoke(null, soldier, 27, 26));
        assertFalse((Boolean) canPlay.invoke(null, soldier, 35, 36));
        assertTrue((Boolean) canPlay.invoke(null, soldier, 27, 28));
        assertTrue((Boolean) canPlay.invoke(null, soldier, 35, 34));
        assertTrue((Boolean) canPlay.invoke(null, soldier, 30, 29));
        assertFalse((Boolean) canPlay.invoke(null, soldier, 57, 56));
    }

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
        match.peer.send(" 20 16 hdh_send_play_hdh");
        ChessTest.move(match, InGameHexagon.class, 24, 18);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        match.peer.send(" 16 12 hdh_send_play_hdh");
        ChessTest.move(match, InGameHexagon.class, 15, 20);
        match.peer.awaitEndingWith("hdh_send_play_hdh");
        assertEquals(8, count(0));
        match.peer.send(" 12 7 hdh_send_play_hdh");

        assertEquals(10, count(0));
        assertEquals(6, count(1));
    }
}
