/*
 * Robolectric tests of the host's link layer. A simulated phone (Peer) joins a HostActivity. The
 * tests check two things: how the host resends a frame the phone does not acknowledge, and how the
 * host judges raw reads posted straight to its private handler. Each test calls connect() first,
 * and the other steps depend on the host and phone it sets up.
 */
package dordalia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.Peer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private HostActivity host;
    private Peer phone;

    /**
     * Sets the shared static game name before the activity is built, so the host starts up for
     * that game; the peer then joins with a fixed name and address.
     */
    private void connect() {
        Screens.bluetoothOn();
        hdhData.gameName = "Caro";
        host = Robolectric.setupActivity(HostActivity.class);
        phone = Peer.joins(host, "Phone B", "66:77:88:99:AA:BB");
    }

    @Test
    public void anUnacknowledgedFrameIsSentOnceMore() {
        connect();
        // With acknowledgements off, the host's first frame stays unanswered and becomes due for a
        // resend.
        phone.ack = false;
        phone.awaitEndingWith("hdh_send_version_code_hdh");

        // At 7 s of virtual time only the original frame has arrived. One more second, 8 s in all,
        // brings a second copy identical to the first. A further 10 s add no third copy, so the
        // frame is resent exactly once.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        phone.read();
        assertEquals(1, phone.frames.size());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Peer.until(() -> {
            phone.read();
            return phone.frames.size() == 2;
        });
        assertEquals(phone.frames.get(0), phone.frames.get(1));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        phone.read();
        assertEquals(2, phone.frames.size());
    }

    @Test
    public void anAcknowledgedFrameIsNotSentAgain() {
        connect();
        phone.awaitEndingWith("hdh_send_version_code_hdh");
        // With the default acknowledgement and the link left quiet, 10 s of idling produce no copy
        // of the handshake frame.
        phone.quiet(host);

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        phone.read();

        assertEquals(1, phone.frames.size());
    }

    @Test
    public void aShorterReadThanTheLastIsAProblemUntilTheBufferIsReset() {
        connect();
        phone.awaitEndingWith("hdh_send_version_code_hdh");
        Handler handler = (Handler) Peer.field(host, "handler");

        // Message 13 resets the read buffer, and message 5 carries read text in obj. The second
        // read is longer than the first, so no problem is flagged.
        handler.obtainMessage(13).sendToTarget();
        handler.obtainMessage(5, -1, -1, " 8 hdh_send_version_code_hdh 1").sendToTarget();
        handler.obtainMessage(5, -1, -1, " 8 hdh_send_version_code_hdh 1 2 3").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(false, Peer.field(host, "connectProblem"));

        // After the reset, the shorter 30-character read is not compared with the earlier longer
        // one and passes.
        handler.obtainMessage(13).sendToTarget();
        handler.obtainMessage(5, -1, -1, " 8 hdh_send_version_code_hdh 1").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(false, Peer.field(host, "connectProblem"));

        // With no reset, " 8 x 1" (6 characters) is shorter than the previous 30-character read,
        // so the host flags connectProblem and finishes.
        handler.obtainMessage(5, -1, -1, " 8 x 1").sendToTarget();
        Peer.until(host::isFinishing);
        assertTrue((Boolean) Peer.field(host, "connectProblem"));
    }
}
