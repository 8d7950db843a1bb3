/*
 * Wraps one cancel listener, fixed at construction and read back through the getter; it may be
 * null, since the constructor accepts any value.
 */
package core.waiting;

import android.content.DialogInterface;

public class EventShowWaiting_ProgressDialog {

    private DialogInterface.OnCancelListener cancelListener = null;

    public EventShowWaiting_ProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }
}
