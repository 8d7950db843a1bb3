/*
 * Owns an open RFCOMM socket: run reads text from the peer and forwards it to the handler, and
 * Write sends text tagged with an id that the peer must acknowledge. The receiving side answers
 * with that id followed by WRITE_FEEDBACK_RECEIVE, which removes the id from timeoutOperator. A
 * delayed task on a helper thread resends the bytes once if the id is still pending after 7.5
 * seconds. Read failures report ConnectionLost to the manager, and Cancel stops the helper and
 * closes the socket.
 */
package dordalia.connect;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import dordalia.config.hdhData;
import dordalia.model.DateDay;
import dordalia.model.Kleo;

import core.manager.LogManager;
import core.parse.ParseModel;
import core.utility.general.CallbackHandler_ThreadUtility;
import core.utility.general.LocalSystemUtility;
import core.utility.general.StringUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class BluetoothConectedThread extends Thread {
    private final OutputStream outputStream;
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private Handler handler;
    hdhBluetoothManager hdhManager;

    /**
     * Helper thread whose callback handler runs the delayed resend checks; it is started in the
     * constructor.
     */
    private CallbackHandler_ThreadUtility threadUtility = new CallbackHandler_ThreadUtility();

    /**
     * Messages awaiting acknowledgement, keyed by the id appended in Write.
     */
    private HashMap<String, SendModel> timeoutOperator = new HashMap<String, SendModel>();

    public BluetoothConectedThread(BluetoothSocket socket, Handler handler, hdhBluetoothManager hdhManager) {
        this.handler = handler;
        this.hdhManager = hdhManager;

        this.socket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            LogManager.tagConnect().error(e.toString());
        }

        // Either stream stays null if the socket refused it; Write and the feedback methods check
        // for that.
        this.inputStream = tmpIn;
        this.outputStream = tmpOut;

        if (timeoutOperator == null) {
            timeoutOperator = new HashMap<>();
        }

        if (threadUtility == null) {
            threadUtility = new CallbackHandler_ThreadUtility();
        }
        threadUtility.start();
    }

    @Override
    public void run() {
        LogManager.tagConnect().info("BluetoothConectedededed read");
        byte[] buffer = new byte[1024];
        int bytes = 0;
        int size = 0;
        while (true) {
            try {
                // Reads append after the bytes already held, so data below is everything received
                // since the last reset, not just this chunk.
                bytes = inputStream.read(buffer, size, buffer.length - size);
                size = size + bytes;
                String data = new String(buffer, 0, size);
                LogManager.d("read", data);
                LogManager.d(size, "size", buffer.length);

                // Example: the acknowledgement " 42 WRITE_FEEDBACK_RECEIVE" splits into "", "42"
                // and "WRITE_FEEDBACK_RECEIVE", so the second-to-last token is the id; a message
                // "MOVE 42" has last token "42", which is echoed back as its acknowledgement.
                String[] received = data.split(" ");
                String command = "";
                if (received != null && received.length > 0) {
                    command = received[received.length - 1];
                    command = StringUtility.deleteSpaceNoNeed(command);
                }

                if ("WRITE_FEEDBACK_RECEIVE".equals(command)) {
                    findAndRemove(received[received.length - 2]);
                } else {
                    WriteFeedbackReceive(command);

                    // The whole accumulated text, id included, goes to the handler, so earlier
                    // messages arrive again on each read until the reset.
                    handler.obtainMessage(hdhData.MESSAGE_READ, -1, -1, data).sendToTarget();
                }

                // Past 256 bytes the handler is told to reset and accumulation restarts; the
                // 1024-byte buffer keeps at least 768 bytes free for each read before that.
                if (size > 256) {
                    // Reset the stream, then start reading into a fresh buffer
                    LogManager.tagConnect().debug("call MESSAGE_RESET_STREAM");
                    handler.obtainMessage(hdhData.MESSAGE_RESET_STREAM).sendToTarget();
                    buffer = new byte[1024];
                    size = 0;
                }
            } catch (IOException e) {
                // A socket closed by Cancel also ends up here, since the blocked read then throws.
                hdhManager.ConnectionLost();
                LogManager.tagConnect().error(e.toString());
                break;
            } catch (Exception e) {
                hdhManager.ConnectionLost();
                LogManager.tagConnect().error(e.toString());
                break;
            }
        }
    }

    public void Write(String obj) {
        try {
            // The id goes after a space so the peer's split on spaces finds it as the last token;
            // with id 42, "MOVE" goes out as "MOVE 42".
            String id = String.valueOf(LocalSystemUtility.getSystemId());
            String send = obj + " " + id;

            SendModel sendModel = new SendModel(id, send);
            if (timeoutOperator != null) {
                timeoutOperator.put(id, sendModel);
            }

            final byte[] BYTES = send.getBytes();

            // resend if no feedback has arrived for this id in time
            if (threadUtility != null) {
                // The check runs once, so a message is resent at most one time, and only if no
                // acknowledgement has removed its id.
                threadUtility.getCallbackHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timeoutOperator != null) {
                            if (timeoutOperator.containsKey(id)) {
                                ReWrite(BYTES);
                            }
                        }
                    }
                }, 7500);
            }

            if (outputStream != null) {
                LogManager.d("write", send);
                outputStream.write(BYTES);
            }
            if (handler != null) {
                // The handler gets the text without the id.
                handler.obtainMessage(hdhData.MESSAGE_WRITE, -1, -1, obj).sendToTarget();
            }
        } catch (Exception e) {
            LogManager.tagConnect().error(" disconnect - Transport endpoint is not connected " + e.toString());
        }
    }

    public void Cancel() {
        try {
            // The replacement helper is not started, and the new empty map makes any pending
            // resend check find nothing.
            threadUtility.interrupt();
            threadUtility = new CallbackHandler_ThreadUtility();

            timeoutOperator = new HashMap<>();

            LogManager.tagConnect().warn("close socket because main activity shutdown the connection");
            socket.close();
        } catch (IOException e) {
            LogManager.tagConnect().error(" socket close - Cancel - BluetoothConectThread " + e.toString());
        }
    }

    /**
     * Alternative to run that passes each read's byte count and raw buffer to the handler, with no
     * accumulation or acknowledgement.
     */
    public void run2() {
        byte[] buffer = new byte[1024];
        int bytes;
        while (true) {
            try {
                bytes = inputStream.read(buffer);
                handler.obtainMessage(hdhData.MESSAGE_READ, bytes, -1, buffer).sendToTarget();
            } catch (IOException e) {
                hdhManager.ConnectionLost();
                LogManager.tagConnect().error(" send to target - Run 222 - BluetoothConectedThread " + e.toString());
                break;
            }
        }
    }

    /**
     * Writes raw bytes with no id, so no acknowledgement or resend is involved.
     */
    public void Write2(byte[] buffer) {
        try {
            outputStream.write(buffer);
            handler.obtainMessage(hdhData.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
        } catch (IOException e) {
            LogManager.tagConnect().error(" write 222 - BluetoothConectThread " + e.toString());
        }
    }

    private void findAndRemove(String id) {
        //find and remove
        if (timeoutOperator != null) {
            if (timeoutOperator.containsKey(id)) {
                timeoutOperator.remove(id);
            }
        }
    }

    private void ReWrite(byte[] byt) {
        try {
            if (outputStream != null) {
                outputStream.write(byt);
            }
        } catch (Exception e) {
            LogManager.tagConnect().error(" disconnect - Transport endpoint is not connected - ReWrite " + e.toString());
        }
    }

    /**
     * The leading space makes the peer's split yield an empty first token, placing the id second
     * to last.
     */
    private void WriteFeedbackReceive(String id) {
        try {
            String send = " " + id + " WRITE_FEEDBACK_RECEIVE";

            LogManager.d("write", send);
            byte[] BYTES = send.getBytes();
            LogManager.d("write size", BYTES.length);

            if (outputStream != null) {
                outputStream.write(BYTES);
            }
        } catch (Exception e) {
            LogManager.tagConnect().error(" disconnect - Transport endpoint is not connected WriteFeedbackReceive " + e.toString());
        }
    }

    /**
     * Wraps the two keys in a DateDay inside a Kleo and returns its JSON from ParseModel.
     */
    private String sendFormat(String keyGame, String keyList) {
        Kleo k = new Kleo(new DateDay(keyGame, keyList));
        return ParseModel.toJson(k);
    }

    public static final boolean FORMAT_8 = false;
}
