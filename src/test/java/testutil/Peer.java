package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLooper;

/**
 * The other phone, played over the app's Bluetooth socket as Robolectric's shadows give it: it
 * reads what the app writes, acknowledges each frame as the app's link does, and sends frames of
 * its own ("<text> <id>").
 */
public class Peer {
    private final InputStream fromApp;
    private final OutputStream toApp;
    private final StringBuilder unread = new StringBuilder();
    /** The app's frames without their ids, in the order they came. */
    public final List<String> frames = new ArrayList<>();
    /** The ids the app acknowledged. */
    public final List<String> acks = new ArrayList<>();
    private long nextId = 5_000_000_000_000L;
    /** Whether the app's frames are acknowledged. */
    public boolean ack = true;
    /** Acknowledgements held back while a frame of the peer's own is unanswered. */
    private StringBuilder held = null;
    /** How many of the frames await has gone through. */
    private int awaited = 0;

    public Peer(BluetoothSocket appSocket) {
        fromApp = shadowOf(appSocket).getOutputStreamSink();
        toApp = shadowOf(appSocket).getInputStreamFeeder();
    }

    /** Joins a hosting screen: the phone with this name and address connects to its listener. */
    public static Peer joins(Object hostActivity, String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Object acceptThread = field(field(hostActivity, "hdhManager"), "acceptThread");
        BluetoothServerSocket server = (BluetoothServerSocket) field(acceptThread, "serverSocket");
        return new Peer(shadowOf(server).deviceConnected(device));
    }

    /** Hosts for a joining screen: the socket the joiner is connecting with. */
    public static Peer hosts(Object joinActivity) {
        until(() -> field(field(joinActivity, "hdhManager"), "connectedThread") != null);
        return new Peer((BluetoothSocket) field(field(field(joinActivity, "hdhManager"), "connectedThread"), "socket"));
    }

    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Runs the main looper and lets the app's threads work until the condition holds (5 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Sends one frame and waits until the app acknowledged it. The app parses only the end of
     * what one read gives it, so acknowledgements of its own frames wait until then.
     */
    public void send(String text) {
        String id = String.valueOf(nextId++);
        write(text + " " + id);
        held = new StringBuilder();
        until(() -> {
            read();
            return acks.contains(id);
        });
        String acknowledgements = held.toString();
        held = null;
        if (!acknowledgements.isEmpty()) {
            write(acknowledgements);
        }
        // The app hands the frame on right after acknowledging it.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The other phone goes away: the app's next read fails. */
    public void close() {
        try {
            toApp.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes raw bytes to the app. */
    public void write(String raw) {
        try {
            toApp.write(raw.getBytes());
            toApp.flush();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the app's next frame that the test accepts, and returns it; the frames before it
     * are passed over for good.
     */
    public String await(Predicate<String> wanted) {
        String[] found = {null};
        until(() -> {
            read();
            for (; awaited < frames.size(); awaited++) {
                if (wanted.test(frames.get(awaited))) {
                    found[0] = frames.get(awaited++);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public String awaitEndingWith(String command) {
        return await(frame -> frame.endsWith(command));
    }

    /**
     * Leaves the link quiet, so that moving the clock on does not make the app send a frame again:
     * the app reads only the end of what one read gives it, so an acknowledgement that arrived
     * together with another frame was lost; each still pending is sent again, alone.
     */
    public void quiet(Object activity) {
        Object link = field(field(activity, "hdhManager"), "connectedThread");
        java.util.Map<?, ?> pending = (java.util.Map<?, ?>) field(link, "timeoutOperator");
        while (!pending.isEmpty()) {
            Object id;
            try {
                id = pending.keySet().iterator().next();
            } catch (java.util.NoSuchElementException | java.util.ConcurrentModificationException changedMeanwhile) {
                continue; // the app's reading thread acknowledged one as we looked
            }
            write(" " + id + " WRITE_FEEDBACK_RECEIVE");
            until(() -> !pending.containsKey(id));
        }
    }

    /**
     * Takes what the app wrote: an acknowledgement is " <id> WRITE_FEEDBACK_RECEIVE", any other
     * frame ends with its id (a millisecond time, 10 digits or more) and is acknowledged.
     */
    public void read() {
        try {
            int available = fromApp.available();
            if (available > 0) {
                byte[] bytes = new byte[available];
                int n = fromApp.read(bytes, 0, available);
                unread.append(new String(bytes, 0, n));
            }
        } catch (IOException e) {
            return;
        }
        StringBuilder frame = new StringBuilder();
        String[] tokens = unread.toString().split(" ");
        int consumed = 0;
        int position = 0;
        for (int i = 0; i < tokens.length; i++) {
            position += tokens[i].length() + 1;
            if (tokens[i].equals("WRITE_FEEDBACK_RECEIVE")) {
                acks.add(tokens[i - 1]);
                frame.setLength(0);
                consumed = position;
            } else if (tokens[i].matches("\\d{10,}")
                    && (i + 1 == tokens.length || !tokens[i + 1].equals("WRITE_FEEDBACK_RECEIVE"))) {
                frames.add(frame.toString().trim());
                if (ack && held != null) {
                    held.append(" ").append(tokens[i]).append(" WRITE_FEEDBACK_RECEIVE");
                } else if (ack) {
                    write(" " + tokens[i] + " WRITE_FEEDBACK_RECEIVE");
                }
                frame.setLength(0);
                consumed = position;
            } else {
                frame.append(' ').append(tokens[i]);
            }
        }
        unread.delete(0, Math.min(consumed, unread.length()));
    }
}
