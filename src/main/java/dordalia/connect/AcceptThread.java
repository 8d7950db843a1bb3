/*
 * Runs the server side of the link: it opens an RFCOMM listening socket under the shared service
 * UUID and blocks in accept until a peer connects. An accepted socket goes to
 * hdhBluetoothManager.Connected while the manager's static state is listen or connecting. In the
 * none or connected states the listening socket is closed instead. The manager creates and starts
 * this thread in Start and ends it through Cancel, which closes the listening socket.
 */
package dordalia.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import dordalia.config.hdhData;

import core.manager.LogManager;

import java.io.IOException;

public class AcceptThread extends Thread {
	private final BluetoothServerSocket serverSocket;
	private BluetoothAdapter bluetoothAdapter;
	hdhBluetoothManager hdhManager;

	public AcceptThread(BluetoothAdapter bluetoothAdapter, hdhBluetoothManager hdhManager) {
		this.bluetoothAdapter = bluetoothAdapter;
		this.hdhManager = hdhManager;
		BluetoothServerSocket mmServerSocket = null;
		try {
			// API level 10 and above listen insecurely, so the link need not be authenticated;
			// older versions fall back to the secure call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				mmServerSocket = this.bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("hdh DordaLia player", hdhData.HDH_UUID);
			} else {
				mmServerSocket = this.bluetoothAdapter.listenUsingRfcommWithServiceRecord("hdh DordaLia player", hdhData.HDH_UUID);
			}

		} catch (IOException e) {
			LogManager.tagConnect().error("accept thread init exception " + e.toString());
		}
		// Left null when listening throws, which makes run return at once and Cancel do nothing.
		this.serverSocket = mmServerSocket;
	}

	@Override
	public void run() {
		// Loops until the manager's static state reaches STATE_CONNECTED. The field is read here
		// without any lock.
		// With no server socket, because listening failed, there is nothing to accept.
		while (serverSocket != null && hdhBluetoothManager.state != hdhBluetoothManager.STATE_CONNECTED) {
			try {
				LogManager.tagConnect().warn(" thang host dung ha mo o day --- tren  -- state == " + hdhBluetoothManager.state);
				// A negative timeout blocks until a peer connects or the socket is closed; closing
				// makes accept throw, which ends the loop through the catch below.
				BluetoothSocket socket = serverSocket.accept(-1);
				LogManager.tagConnect().warn("accept thread is ok - synchronized state == " + hdhBluetoothManager.state);
				if (socket != null) {
					synchronized (this) {
						LogManager.tagConnect().warn("accept thread is ok - synchronized state == " + hdhBluetoothManager.state);
						switch (hdhBluetoothManager.state) {
							case hdhBluetoothManager.STATE_LISTEN:
							case hdhBluetoothManager.STATE_CONNECTING:
								// Connected cancels this thread, closing the listening socket, so
								// the next accept fails or the loop sees the connected state and
								// stops.
								hdhManager.Connected(socket, socket.getRemoteDevice());
								break;
							case hdhBluetoothManager.STATE_NONE:
							case hdhBluetoothManager.STATE_CONNECTED:
								try {
									serverSocket.close();
								} catch (IOException e) {
									LogManager.tagConnect().error("accept thread Run 2 - socket != null and synchronized " + e.toString());
								}
								break;
						}
					}
					LogManager.tagConnect().warn(" server create - sau khi accpet socket kac null - sau lun cai doan synchronized lun - state == " + hdhBluetoothManager.state);
				} else {
					LogManager.tagConnect().error("server create - sau khi accept - socket is NULL");
				}
			} catch (IOException e) {
				LogManager.tagConnect().error(" Run at Accept thread - ex " + e.toString());
				break;
			}
		}
	}

	public void Cancel() {
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			LogManager.tagConnect().error(e.toString());
		}
	}
}
