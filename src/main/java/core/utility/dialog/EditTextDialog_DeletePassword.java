/*
 * Asks for a single password in an AlertDialog fragment with a show/hide toggle, and passes the
 * entered text to an EditDialogAction. The initialize overloads store the title, message and
 * optional preset content, and the limit variant also stores a COUNTER flag with the limit.
 * onCreate copies these into fields for onCreateDialog. No check is made on the entered value: OK
 * forwards it and Cancel reports onCancel, each only when a listener is set.
 */
package core.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hdh.com.BluetoothGames.R;

public class EditTextDialog_DeletePassword extends KeptDialogFragment {
    private static final String LIMIT = "limit";
    private static final String MESSAGE = "message";
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    /**
     * The presence of this key alone turns on the counter in onCreate.
     */
    private static final String COUNTER = "counter";

    private String title;
    private String message;
    private String content;
    private TextCount textCount;

    private EditDialogAction listener;

    /**
     * No limit: textCount stays null and the message remains in the hint view.
     */
    public static EditTextDialog_DeletePassword initialize(String title, String message, EditDialogAction listener)
    {
        EditTextDialog_DeletePassword editTextDialog = new EditTextDialog_DeletePassword();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * Same, with the preset content placed in the field.
     */
    public static EditTextDialog_DeletePassword initialize(String title, String message, String content, EditDialogAction listener)
    {
        EditTextDialog_DeletePassword editTextDialog = new EditTextDialog_DeletePassword();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(CONTENT, content);
        editTextDialog.setArguments(args);
        editTextDialog.setListener(listener);
        return editTextDialog;
    }

    /**
     * Counter variant. The limit is stored as given and is not range-checked here or in onCreate.
     */
    public static EditTextDialog_DeletePassword initialize(String title, String message, int limit, EditDialogAction listener)
    {
        EditTextDialog_DeletePassword editTextDialog = new EditTextDialog_DeletePassword();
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

        // Builds textCount for any stored limit. With limit 0 the filter below allows 2
        // characters, and the first one already shows the error.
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
        View view = inflater.inflate(R.layout.edit_text_dialog_delete_password, null);
        final EditText editText = (EditText)view.findViewById(R.id.editText);

        TextView titleTxt = (TextView)view.findViewById(android.support.coreui.R.id.title);
        final TextView hintTxt = (TextView)view.findViewById(R.id.hint);

        final ImageView showHidePasswordDialog = (ImageView) view.findViewById(R.id.showHidePasswordDialog);

        // passwordNotVisible starts at 1, so the first tap shows the text as plain visible input
        // with the view icon. The next tap restores masked password input with the hide icon.
        showHidePasswordDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordNotVisible == 1)
                {
                    // show password
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordNotVisible = 0;
                    showHidePasswordDialog.setImageResource(R.drawable.view);
                }
                else
                {
                    // hide password
                    editText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    passwordNotVisible = 1;
                    showHidePasswordDialog.setImageResource(R.drawable.hide);
                }
                // Puts the cursor after the last character once the input type is swapped, so
                // typing continues at the end.
                editText.setSelection(editText.length());
            }
        });
        titleTxt.setText(title);
        hintTxt.setText(message);

        // Filled before the watcher exists, so the watcher does not count the preset content.
        editText.setText(content);

        if (textCount != null)
        {
            // Allows two characters past the limit so the overflow can be seen: with limit 8 the
            // field stops at 10, and the 9th character sets the too-long error.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textCount.limit + 2)});

            hintTxt.setGravity(Gravity.RIGHT);
            // The count takes over the message text and starts at 0.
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
                    // Refreshes the count after each edit. The error appears only above the limit,
                    // and the limit is the format argument of the tooLong string.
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
                            // Passes the text as typed; up to limit + 2 characters can reach here.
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
     * Declared after onCreateDialog but initialized with the fragment, before any click can read
     * it; 1 means masked, 0 visible.
     */
    private int passwordNotVisible = 1;

    /**
     * Used by every initialize overload; the listener is not stored in the arguments.
     */
    public void setListener(EditDialogAction listener) {
        this.listener = listener;
    }
}
