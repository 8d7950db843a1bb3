/*
 * Builds an AlertDialog list from a title and a string array kept in the fragment's arguments, and
 * reports the tapped row to a listener held only in the instance.
 */
package core.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A titled list of choices; a tap hands the chosen index and item to the listener and closes it.
 */
public class AddingArrayDialog extends KeptDialogFragment {
    //- Reference
    private static final String TITLE = "title";
    private static final String ITEMS = "items";

    //- Variable
    private AddingArrayDialog_Listener listener = null;

    //- Initialization
    public static AddingArrayDialog initialize(String title, String[] items, AddingArrayDialog_Listener listener) {
        AddingArrayDialog dialog = new AddingArrayDialog();
        // Set on the instance rather than in the Bundle, because a listener cannot go into
        // arguments; with a null listener, taps do nothing.
        dialog.listener = listener;

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putStringArray(ITEMS, items);
        dialog.setArguments(bundle);

        return dialog;
    }

    //- Method
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Held in a final local so the click callback can map an index back to its text; for
        // example, index 2 of {"A","B","C"} gives "C".
        final String[] items = getArguments().getStringArray(ITEMS);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        if (listener != null) {
                            listener.onClick(index, items[index]);
                        }
                    }
                })
                .create();
    }
}
