/*
 * Prompts for a folder name in an AlertDialog fragment and passes the typed text to an
 * EditDialogAction. The initialize overloads store the title, message and optional preset content,
 * and the limit variant also stores a COUNTER flag with the limit. onCreate reads these back, and
 * onCreateDialog builds the view from the fields. With a counter, the hint line becomes a live
 * length display and an error marker, but the input length itself is not capped.
 */
package core.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hdh.com.BluetoothGames.R;

public class EditTextDialog_CreateFolder extends KeptDialogFragment {
    private static final String LIMIT = "limit";
    private static final String MESSAGE = "message";
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    /**
     * Marker key: its presence, not the limit value, turns the counter on in onCreate.
     */
    private static final String COUNTER="counter";

    private String title;
    private String message;
    private String content;
    private TextCount textCount;

    private EditDialogAction listener;

    /**
     * No COUNTER key, so no counter; the message stays in the hint view.
     */
    public static EditTextDialog_CreateFolder initialize(String title, String message, EditDialogAction listener)
    {
        EditTextDialog_CreateFolder editTextDialog = new EditTextDialog_CreateFolder();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * Pre-fills the field with content; there is still no counter.
     */
    public static EditTextDialog_CreateFolder initialize(String title, String message, String content, EditDialogAction listener)
    {
        EditTextDialog_CreateFolder editTextDialog = new EditTextDialog_CreateFolder();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(CONTENT, content);

        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * The only overload that enables the counter. Any limit value, including 0 or a negative one,
     * is accepted and used as is.
     */
    public static EditTextDialog_CreateFolder initialize(String title, String message, int limit, EditDialogAction listener)
    {
        EditTextDialog_CreateFolder editTextDialog = new EditTextDialog_CreateFolder();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putBoolean(COUNTER, true);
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

        // textCount is built whenever COUNTER exists, so it stays null for the first two overloads
        // and is set for the third.
        if (bundle.containsKey(COUNTER))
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
        View view = inflater.inflate(R.layout.edit_text_dialog_create_folder, null);
        final EditText editText = (EditText)view.findViewById(R.id.editText);

        TextView titleTxt = (TextView)view.findViewById(android.support.coreui.R.id.title);
        final TextView hintTxt = (TextView)view.findViewById(R.id.hint);

        titleTxt.setText(title);
        hintTxt.setText(message);

        // Set before the watcher is attached, so preset content does not update the counter.
        editText.setText(content);

        // No LengthFilter is set here: the field accepts any length and the watcher only marks it.
        // With limit 30, typing 31 characters shows 31/30 and the too-long error, and more can
        // still be typed.
        if (textCount != null)
        {
            hintTxt.setGravity(Gravity.RIGHT);
            // The counter replaces the message and starts at 0 whatever content was preset.
            hintTxt.setText("0/"+textCount.limit);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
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
                        if (listener != null) {
                            // The text is passed as typed, even when it is longer than the limit.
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

    public void setListener(EditDialogAction listener) {
        this.listener = listener;
    }
}
