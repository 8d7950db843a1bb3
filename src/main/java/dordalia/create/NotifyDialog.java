package dordalia.create;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import dordalia.config.hdhData;

import hdh.com.BluetoothGames.R;

/**
 * This is notify dialog
 */
public class NotifyDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    /**
     * Both fields stay null when no arguments were set, and the dialog then shows empty text.
     */
    private String title = null;
    private String message = null;
    private NotifyDialogAction listener = null;

    /**
     * Create dialog with initialize information
     * @param title the title
     * @param message the message
     * @param listener the listener action when ok
     * @return the {@link NotifyDialog}
     */
    public static NotifyDialog initialize(String title, String message, NotifyDialogAction listener) {
        NotifyDialog dialog = new NotifyDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * This is run when created a dialog
     * @param info the saved state
     */
    @Override
    public void onCreate(Bundle info) {
        super.onCreate(info);
        Bundle args = getArguments();
        if (args == null) return;
        // Bundle.getString returns the fallback when the key is absent or holds null, so
        // initialize(null, null, listener) shows the notify title and the fixed message.
        this.title = args.getString(TITLE, getString(R.string.notify));
        this.message = args.getString(MESSAGE, hdhData.SOME_FEATURE_WRONG);
    }

    /**
     * Create the view of dialog
     * @param savedInstanceState the saved state
     * @return the dialog to show
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back and outside touches cannot dismiss this dialog, so OK is the only way to close it
        // and the only route to onOK.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = getActivity().getLayoutInflater().inflate(R.layout.notify_dialog, null);
        final TextView title = (TextView)v.findViewById(R.id.title);
        final TextView message = (TextView)v.findViewById(R.id.message);
        title.setText(this.title);
        message.setText(this.message);

        // The neutral button is the only button, and there is no cancel callback.
        builder.setView(v).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) listener.onOK();
            }
        });
        return builder.create();
    }

    /**
     * This is listener asynchronize when ok
     * @param listener the listener
     */
    public void setListener(NotifyDialogAction listener) {
        this.listener = listener;
    }
}
