/*
 * Runs the client side of the link: it builds an RFCOMM socket to the chosen device under the
 * shared service UUID, then blocks in connect on its own thread. Success passes the socket to
 * hdhBluetoothManager.Connected; any failure reports ConnectionFailed and closes the socket. The
 * manager starts it from Connect and may stop it with Cancel, which closes the socket and so
 * aborts a pending connect.
 */
package dordalia.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;

import dordalia.config.hdhData;

import core.manager.LogManager;

import java.io.IOException;

public class BluetoothConectThread extends Thread {
    private final BluetoothSocket socket;
    private BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    Handler handler;
    hdhBluetoothManager hdhManager;

    public BluetoothConectThread(BluetoothDevice device, BluetoothAdapter bluetoothAdapter, Handler handler, hdhBluetoothManager hdhManager) {
        BluetoothSocket tmp = null;
        this.bluetoothAdapter = bluetoothAdapter;
        this.handler = handler;
        this.hdhManager = hdhManager;
        this.device = device;

        LogManager.tagConnect().debug("vao day k");

        try {
            // Insecure sockets on API level 10 and above match the insecure listener in
            // AcceptThread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                tmp = this.device.createInsecureRfcommSocketToServiceRecord(hdhData.HDH_UUID);
            } else {
                tmp = this.device.createRfcommSocketToServiceRecord(hdhData.HDH_UUID);
            }
        } catch (IOException e) {
            LogManager.tagConnect().error(" in out exception - int BluetoothConectThread - socket " + e.toString());
        }
        this.socket = tmp;
    }

    public void Cancel() {
        try {
            socket.close();
        } catch (IOException e) {
            LogManager.tagConnect().error(" socket close - Cancel - BluetoothConectThread - close() of connect socket failed" + e.toString());
        }
    }

    @Override
    public void run() {
        // Discovery is cancelled first because an ongoing scan slows the connection attempt.
        bluetoothAdapter.cancelDiscovery();
        try {
            LogManager.tagConnect().warn("try connect with host - Connect thread run");
            LogManager.d("socket null??", socket == null);
            socket.connect();
        } catch (Exception e) {
            hdhManager.ConnectionFailed();
            LogManager.tagConnect().error(" socket connect - Run - BluetoothConectThread @@ " + e.toString());
            e.printStackTrace();
            try {
                socket.close();
            } catch (Exception e2) {
                LogManager.tagConnect().error(" socket close - Run2 - BluetoothConectThread - unable to close() socket during connection failure "+e2.toString());
            }
            return;
        }

        LogManager.tagConnect().warn("connect with host belowwwwwwww - Connect thread run");
        // Clearing the manager's reference before Connected keeps Connected from cancelling this
        // thread, which would close the socket just connected.
        synchronized (hdhManager) {
            hdhManager.SetConnectThreadNull();
        }
        hdhManager.Connected(socket, device);
    }
}
