/*
 * A thread whose run creates a Handler bound to the main looper. getCallbackHandler returns null
 * until run has executed, so callers must start the thread and let it finish before reading the
 * handler.
 */
package core.utility.general;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler_ThreadUtility extends Thread {
    //- Variable
    private Handler mCallbackHandler = null;

    //- Thread
    @Override
    public void run() {
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    //- Getter
    public Handler getCallbackHandler() {
        return mCallbackHandler;
    }
}
