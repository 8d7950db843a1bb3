package core.utility.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog whose listener lives only in its instance. The instance is kept across a rotation, so
 * the listener that initialize set still answers the buttons.
 */
public class KeptDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // A kept dialog is not dismissed when its view goes with the old screen.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
