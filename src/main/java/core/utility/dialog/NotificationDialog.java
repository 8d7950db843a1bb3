/*
 * Shows an alert with a fixed notification title, the message from the arguments and one close
 * button. The close button calls the listener's onAccept and then dismisses. Back press and
 * touches outside are turned off on the AlertDialog, on the fragment, and once more in
 * onCreateView.
 */
package core.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hdh.com.BluetoothGames.R;

public class NotificationDialog extends KeptDialogFragment {
    //- Reference
    private static final String MESSAGE = "message";

    //- Variable
    private NotificationDialogAction listener = null;

    //- Initialization
    public static NotificationDialog initialize(String message, NotificationDialogAction listener) {
        // The listener lives only in this field; the message goes into the arguments.
        NotificationDialog dialog = new NotificationDialog();
        dialog.setListener(listener);

        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        dialog.setArguments(bundle);

        return dialog;
    }

    //- Method
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments each time the dialog is built.
        String message = getArguments().getString(MESSAGE);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.notification))
                .setMessage(message)
                .setCancelable(false)

                // Set close button
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onAccept();
                        }

                        // Dismisses through the fragment's dialog only when one is attached.
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                    }
                })

                // Build to dialog
                .create();

        // Cancellation is switched off on the dialog itself here and on the fragment below,
        // because the fragment's own cancelable setting is applied to its dialog when shown.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        setCancelable(false);

        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the flags again to the dialog from getDialog. This requires the fragment to be
        // shown as a dialog, since the result is used without a null check.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //- Setter
    public void setListener(NotificationDialogAction listener) {
        this.listener = listener;
    }
}
