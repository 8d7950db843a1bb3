/*
 * Coordinates the three connection threads and reports each state change to a UI handler. Start
 * listens through an AcceptThread, Connect dials out through a BluetoothConectThread, and
 * whichever side succeeds calls Connected, which cancels the existing threads and starts a
 * BluetoothConectedThread for the socket. The state is a static field, so it is shared by all
 * instances and read without the lock by AcceptThread; the synchronized methods serialise changes
 * made through this instance.
 */
package dordalia.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dordalia.config.hdhData;

import core.manager.LogManager;

public class hdhBluetoothManager {
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler;
    private BluetoothConectedThread connectedThread;
    private BluetoothConectThread connectThread;
    private AcceptThread acceptThread;

    /**
     * Holds one of the STATE_ constants below; changed through setState, except in the
     * constructor.
     */
    public static int state;

    public hdhBluetoothManager(Handler handler) {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Assigns the static field through the instance, so creating any manager resets the shared
        // state.
        this.state = hdhBluetoothManager.STATE_NONE;
        this.handler = handler;
    }

    private synchronized void setState(int state) {
        LogManager.tagConnect().info("hdhBluetoothManager setState() " + hdhBluetoothManager.state + " -> " + state);
        hdhBluetoothManager.state = state;
        // The handler gets the new state as arg1.
        handler.obtainMessage(hdhData.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int GetState() {
        return state;
    }

    public synchronized void Start() {
        LogManager.tagConnect().debug(" hdhBluetoothManager start");
        if (connectThread != null) {
            connectThread.Cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.Cancel();
            connectedThread = null;
        }

        // An accept thread that is still listening is kept rather than replaced.
        if (acceptThread == null) {
            acceptThread = new AcceptThread(bluetoothAdapter, this);
            acceptThread.start();
        }

        setState(hdhBluetoothManager.STATE_LISTEN);
    }

    public synchronized void Connect(BluetoothDevice device) {
        LogManager.tagConnect().info("hdhBluetoothManager connect to: " + device);
        // A pending outgoing attempt is dropped only while connecting; the accept thread keeps
        // running, so an incoming peer can still win.
        if (state == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread.Cancel();
                connectThread = null;
            }
        }

        if (connectedThread != null) {
            connectedThread.Cancel();
            connectedThread = null;
        }

        connectThread = new BluetoothConectThread(device, bluetoothAdapter, handler, this);
        connectThread.start();
        setState(hdhBluetoothManager.STATE_CONNECTING);
    }

    public synchronized void Connected(BluetoothSocket socket, BluetoothDevice device) {
        LogManager.tagConnect().info("hdhBluetoothManager connected ed ed" +
                " - device is " + device.getName() + " add " + device.getAddress());

        // Older threads are cancelled before the new socket gets its own reader thread.
        if (connectThread != null) {
            connectThread.Cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.Cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.Cancel();
            acceptThread = null;
        }

        connectedThread = new BluetoothConectedThread(socket, handler, this);
        connectedThread.start();

        // The peer's name goes to the handler in a bundle under DEVICE_NAME before the state turns
        // connected.
        Message msg = handler.obtainMessage(hdhData.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();

        bundle.putString(hdhData.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(hdhBluetoothManager.STATE_CONNECTED);
    }

    /**
     * Cancels every thread, including the listener, and leaves the state none.
     */
    public synchronized void Stop() {
        LogManager.tagConnect().warn("stop");
        if (connectThread != null) {
            connectThread.Cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.Cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.Cancel();
            acceptThread = null;
        }

        setState(hdhBluetoothManager.STATE_NONE);
    }

    /**
     * The lock covers only the state check and reference copy, so a slow socket write does not
     * hold the manager's lock; while not connected the text is dropped.
     */
    public void Write(String out) {
        BluetoothConectedThread r;
        synchronized (this) {
            if (state != hdhBluetoothManager.STATE_CONNECTED) {
                return;
            }
            r = connectedThread;
        }
        r.Write(out);
    }

    /**
     * Not synchronized itself, though setState is; the state returns to listen and a toast message
     * carrying hdhData.FAILED is posted.
     */
    protected void ConnectionFailed() {
        LogManager.tagConnect().warn(hdhData.FAILED);
        setState(hdhBluetoothManager.STATE_LISTEN);

        Message msg = handler.obtainMessage(hdhData.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(hdhData.TOAST, hdhData.FAILED);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Listens again with a new accept thread, as Connected cancelled the old one. After Stop the
     * state stays none.
     */
    public synchronized void ConnectionLost() {
        if (state != hdhBluetoothManager.STATE_NONE) {
            Start();
        }

        Message msg2 = handler.obtainMessage(hdhData.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(hdhData.TOAST, hdhData.LOST);
        msg2.setData(bundle);
        handler.sendMessage(msg2);
    }

    protected synchronized void SetConnectThreadNull() {
        connectThread = null;
    }

    public synchronized void Quit() {
        // Quit the game
        Message message = handler.obtainMessage(hdhData.MESSAGE_EXIT);
        handler.sendMessage(message);
    }

    /**
     * Static, so it locks the class rather than an instance; it lets the game release memory,
     * drops the reference and then asks the VM for a collection.
     */
    public synchronized static void OptimizeMemoryWithSetNull() {
        if (hdhData.game != null) {
            hdhData.game.OptimizeMemory();

            hdhData.game = null;
        }

        System.gc();
    }

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device
}
