/*
 * Shows a dialog holding an animated dots progress bar while something runs. initialize stores the
 * cancelable and outside-touch flags in the arguments bundle, and onCreateDialog reads them when
 * it builds the dialog; the cancel listener is set directly on the instance. Both onCancel and
 * dismiss forward to that listener and stop the animation.
 */
package core.waiting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import hdh.com.BluetoothGames.R;

public class WaitingProgressDialog extends DialogFragment {
    private static final String CANCELABLE = "cancelable";
    private static final String OUT_SIDE_DISMISS = "outSideDismiss";
    private DilatingDotsProgressBar progressBar;
    private final Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Held only in memory, not in the bundle, so a fragment rebuilt from its arguments starts with
     * it null; onCancel and dismiss check for that.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public static WaitingProgressDialog initialize(boolean cancelable, boolean outSideDismiss, DialogInterface.OnCancelListener cancelListener) {
        WaitingProgressDialog dialog = new WaitingProgressDialog();
        dialog.setCancelListener(cancelListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean(CANCELABLE, cancelable);
        bundle.putBoolean(OUT_SIDE_DISMISS, outSideDismiss);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.waiting_process_dialog, null);
        progressBar = (DilatingDotsProgressBar) v.findViewById(R.id.progressBarDots);

        progressBar.showNow();

        Dialog dialog = new Dialog(getActivity(), R.style.loadingProgressDialog);
        dialog.setContentView(v);
        // A missing bundle counts as false for both flags.
        dialog.setCancelable(getArguments() != null && getArguments().getBoolean(CANCELABLE));
        dialog.setCanceledOnTouchOutside(getArguments() != null && getArguments().getBoolean(OUT_SIDE_DISMISS));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        progressBar.hideNow();
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        // Dismissing also reports to the cancel listener, passing the current dialog, so the
        // listener runs whether the user cancels or code dismisses.
        if (cancelListener != null) {
            cancelListener.onCancel(getDialog());
        }
        progressBar.hideNow();
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.dismiss();
    }

    /**
     * True once onCreateDialog has built the dialog and until the fragment's view is destroyed; a
     * fragment only constructed by initialize reports false.
     */
    public boolean isShow() {
        return getDialog() != null;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
