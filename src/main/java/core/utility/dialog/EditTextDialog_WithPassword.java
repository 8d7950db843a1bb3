/*
 * A dialog fragment that asks for text in a password field, with an icon that switches the text
 * between masked and shown. Each initialize factory stores the title, message and optional content
 * or character limit in the arguments and sets the listener on the instance. onCreate reads the
 * arguments back into fields, and onCreateDialog builds the view from them. The OK button passes
 * the field's text to the listener's onEdited, and Cancel calls onCancel.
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

public class EditTextDialog_WithPassword extends KeptDialogFragment {
    //- Reference
    private static final String TITLE = "title";
    /**
     * Argument keys. onCreate checks only that COUNTER is present, never its stored value, so its
     * presence alone turns the counter on.
     */
    private static final String MESSAGE = "message";
    private static final String CONTENT = "content";
    private static final String COUNTER = "counter";
    private static final String LIMIT = "limit";

    //- Variable
    private String title = null;
    private String message = null;
    private String content = null;
    /**
     * Stays null unless the factory that takes a count limit was used, and that decides whether
     * onCreateDialog adds the length filter and counter.
     */
    private TextCount textCount = null;

    /**
     * The listener is kept only in this field, not in the arguments. The instance is kept across a
     * rotation; one the system recreates after its process ended has no listener, and both buttons
     * then do nothing.
     */
    private EditDialogAction listener = null;
    /**
     * The click handler treats 1 as masked and 0 as shown, and flips between them on each click.
     */
    private int passwordNotVisible = 1;

    //- Initialization
    public static EditTextDialog_WithPassword initialize(String title, String message, EditDialogAction listener) {
        EditTextDialog_WithPassword dialog = new EditTextDialog_WithPassword();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        dialog.setArguments(bundle);
        dialog.setListener(listener);

        return dialog;
    }

    /**
     * Same as the two-string factory, but content is also set as the field's starting text.
     */
    public static EditTextDialog_WithPassword initialize(String title, String message, String content, EditDialogAction listener) {
        EditTextDialog_WithPassword dialog = new EditTextDialog_WithPassword();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        bundle.putString(CONTENT, content);
        dialog.setArguments(bundle);
        dialog.setListener(listener);

        return dialog;
    }

    /**
     * Sets the counter flag and the limit, so onCreate builds a TextCount and the hint is used as
     * a live "typed/limit" counter.
     */
    public static EditTextDialog_WithPassword initialize(String title, String message, int countLimit, EditDialogAction listener) {
        EditTextDialog_WithPassword dialog = new EditTextDialog_WithPassword();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        bundle.putBoolean(COUNTER, true);
        bundle.putInt(LIMIT, countLimit);
        dialog.setArguments(bundle);
        dialog.setListener(listener);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every factory sets arguments, so this is non-null for them. An instance built with the
        // bare constructor has null here and fails at the first getString.
        Bundle bundle = getArguments();

        this.title = bundle.getString(TITLE);
        this.message = bundle.getString(MESSAGE);
        this.content = bundle.getString(CONTENT);

        // LIMIT is read only under this check, so the other factories never create a TextCount.
        if (bundle.containsKey(COUNTER)) {
            this.textCount = new TextCount(bundle.getInt(LIMIT));
        }
    }

    //- Method
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.edit_text_dialog_with_password, null);

        final EditText editText = (EditText) view.findViewById(R.id.editText);
        TextView title = (TextView) view.findViewById(android.support.coreui.R.id.title);
        TextView hint = (TextView) view.findViewById(R.id.hint);

        final ImageView showHidePasswordDialog = (ImageView) view.findViewById(R.id.showHidePasswordDialog);
        showHidePasswordDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While masked, a click shows the text and sets the view icon. Otherwise it
                // restores the class-and-password input type and the hide icon.
                if (passwordNotVisible == 1) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordNotVisible = 0;
                    showHidePasswordDialog.setImageResource(R.drawable.view);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordNotVisible = 1;
                    showHidePasswordDialog.setImageResource(R.drawable.hide);
                }

                // Puts the cursor back at the end of the text after the input type has been
                // replaced.
                editText.setSelection(editText.length());
            }
        });

        // The local TextView named title hides the field, so the field is reached through this.
        title.setText(this.title);
        hint.setText(message);
        editText.setText(this.content);

        if (textCount != null) {
            // Input stops at limit + 2 characters, so afterTextChanged can still see lengths above
            // the limit and set the error. With a limit of 10, typing stops at 12.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textCount.limit+2)});

            hint.setGravity(Gravity.RIGHT);
            // Overwrites the message set just above: with a counter the hint view shows the count,
            // right aligned, starting at "0/limit".
            hint.setText("0/" + textCount.limit);

            // The anonymous watcher reads the hint view through this final copy.
            final TextView finalHint = hint;
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // With limit 10 and 11 characters typed, this shows "11/10", and the check
                    // below sets the tooLong error.
                    finalHint.setText(editable.length() + "/" + textCount.limit);

                    if (editable.length() > textCount.limit) {
                        editText.setError(getString(R.string.tooLong, textCount.limit));
                    }
                }
            });
        }

        // OK delivers whatever text is in the field, with no length check, so up to limit + 2
        // characters can reach onEdited.
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onEdited(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    //- Setter
    public void setListener(EditDialogAction listener) {
        // The buttons read this field when clicked, so a listener set after the dialog is built
        // still receives the result.
        this.listener = listener;
    }
}
