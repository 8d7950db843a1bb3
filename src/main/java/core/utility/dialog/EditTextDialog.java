/*
 * Shows a one-line text prompt as an AlertDialog fragment and hands the typed text back through an
 * EditDialogAction. Each static initialize overload packs title, message, preset content, hint and
 * an optional length limit into the fragment's argument Bundle. onCreate reads them back into
 * fields, and onCreateDialog wires the inflated views from those fields, so the arguments must be
 * set before the framework calls onCreate. The listener lives only in a field, set by initialize
 * through setListener, and every callback checks it for null first.
 */
package core.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class EditTextDialog extends KeptDialogFragment {
    /**
     * These keys are shared by initialize and onCreate; renaming one side only would make onCreate
     * read null or miss the limit.
     */
    private static final String LIMIT = "limit";
    private static final String MESSAGE = "message";
    private static final String CONTENT = "content";
    private static final String CONTENT_HINT = "contentHint";
    private static final String TITLE = "title";

    private String title;
    private String message;
    private String content;
    private String contentHint;
    /**
     * Non-null only when a usable limit was passed; onCreateDialog uses it as the switch for the
     * length filter and the live counter.
     */
    private TextCount textCount;

    private EditDialogAction listener;

    /**
     * Plain prompt: no CONTENT, no hint and no LIMIT, so onCreate leaves textCount null and the
     * message stays in the hint view.
     */
    public static EditTextDialog initialize(String title, String message, EditDialogAction listener)
    {
        EditTextDialog editTextDialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * Same as the plain prompt, but it pre-fills the field, since no hint is stored to replace the
     * content.
     */
    public static EditTextDialog initialize(String title, String message, String content, EditDialogAction listener)
    {
        EditTextDialog editTextDialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(CONTENT, content);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * Counter variant without MESSAGE: the hint view is taken over by the count, so the message
     * would be overwritten anyway. A limit of 0 or below is ignored by onCreate.
     */
    public static EditTextDialog initialize(String title, String content, int limit, EditDialogAction listener)
    {
        EditTextDialog editTextDialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CONTENT, content);
        args.putInt(LIMIT, limit);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * A non-empty hint here means content is not written into the field, because onCreateDialog
     * shows only one of the two.
     */
    public static EditTextDialog initialize(String title, String content, String hint, int limit, EditDialogAction listener)
    {
        EditTextDialog editTextDialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CONTENT, content);
        args.putString(CONTENT_HINT, hint);
        args.putInt(LIMIT, limit);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the arguments
        Bundle bundle = getArguments();

        title = bundle.getString(TITLE);
        message = bundle.getString(MESSAGE);
        content = bundle.getString(CONTENT);
        contentHint = bundle.getString(CONTENT_HINT);

        // The counter is enabled only when LIMIT is present, positive and not -750511; the
        // overloads without a limit never store LIMIT, so they skip this block.
        if (bundle.containsKey(LIMIT) &&
                bundle.getInt(LIMIT) != -750511 &&
                bundle.getInt(LIMIT) > 0)
        {
            textCount = new TextCount(bundle.getInt(LIMIT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.edit_text_dialog, null);
        final EditText editText = (EditText)view.findViewById(R.id.editText);

        TextView titleTxt = (TextView)view.findViewById(android.support.coreui.R.id.title);
        final TextView hintTxt = (TextView)view.findViewById(R.id.hint);

        titleTxt.setText(title);
        hintTxt.setText(message);

        // Set content and hint for EditText
        if (StringUtility.nullOrEmpty(contentHint))
        {
            editText.setText(content);
        }
        else
        {
            editText.setHint(contentHint);
        }

        if (textCount != null)
        {
            // The filter lets the text run two characters past the limit so the overflow can be
            // seen and flagged: with limit 20 the field accepts 22 characters, and the 21st
            // triggers the error below.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textCount.limit + 2)});

            hintTxt.setGravity(Gravity.RIGHT);
            // The counter replaces the message set above and starts from the pre-filled length,
            // e.g. content "abc" with limit 10 shows 3/10.
            hintTxt.setText(editText.length()+"/"+textCount.limit);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit. The error is set only once the length passes the
                    // limit, and the limit is the format argument of the tooLong string.
                    hintTxt.setText(s.length()+"/"+textCount.limit);
                    if (s.length() > textCount.limit)
                    {
                        editText.setError(getString(R.string.tooLong, textCount.limit));
                    }
                }
            });
        }

        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null)
                        {
                            // No length check here: anything the filter let through, up to limit +
                            // 2 characters, is passed on.
                            listener.onEdited(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null)
                        {
                            listener.onCancel();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Called by every initialize overload; the listener is not part of the arguments Bundle.
     */
    public void setListener(EditDialogAction listener) {
        this.listener = listener;
    }
}
