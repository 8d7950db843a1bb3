/*
 * Collects a new password, a retyped copy and, when the target already had one, the current
 * password, then reports them through an EditDialog_WithPasswordAction. initialize stores the
 * title, message, limit, had-password flag and folder name in the arguments, and onCreate copies
 * them into fields. onCreateDialog shows the current-password row only for hadPass, wires three
 * independent show/hide toggles and puts a length counter on the new-password field. The OK
 * handler runs a fixed chain of checks, posting an EventSnackBar through EventBusManager and
 * focusing the offending field on the first failure, and calls onEdited only when all of them
 * pass.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.manager.EventBusManager;
import core.snackbar.EventSnackBar;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class EditTextDialog_ChangePassword extends KeptDialogFragment {
    private static final String LIMIT = "limit";
    private static final String MESSAGE = "message";
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    private static final String COUNTER = "counter";
    private static final String HAD_PASSWORD = "hadPassword";
    private static final String FOLDER_NAME="folderName";

    /**
     * Set from HAD_PASSWORD. It decides whether the current-password row is visible and whether
     * the current field is checked and passed to onEdited.
     */
    private boolean hadPass=false;
    private String title;
    private String message;
    private String content;
    private String folderName;
    private TextCount textCount;

    private EditDialog_WithPasswordAction listener;

    /**
     * The only factory. It always stores COUNTER as true, so onCreate always builds a TextCount
     * from the limit, whatever its value. CONTENT is never stored, so content ends up null.
     */
    public static EditTextDialog_ChangePassword initialize(String title, String message, int limit, boolean hadPassword , EditDialog_WithPasswordAction listener, String folderName)
    {
        EditTextDialog_ChangePassword editTextDialog = new EditTextDialog_ChangePassword();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putBoolean(COUNTER, true);
        args.putBoolean(HAD_PASSWORD, hadPassword);
        args.putInt(LIMIT, limit);
        args.putString(FOLDER_NAME, folderName);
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
        hadPass = bundle.getBoolean(HAD_PASSWORD);
        folderName = bundle.getString(FOLDER_NAME);

        // Only the presence of COUNTER matters, not the limit's value. With a limit of 0 the field
        // accepts two characters and flags the first one as too long.
        if (bundle.containsKey(COUNTER))
        {
            textCount = new TextCount(bundle.getInt(LIMIT));
        }
    }

    /**
     * One flag per password field: 1 means masked, 0 visible. They start at 1, so the first tap on
     * each toggle makes its field visible, and each toggle flips only its own flag.
     */
    private int passwordNotVisible = 1, currentPassword_NotVisible = 1, passwordRetype_NotVisible = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.edit_text_dialog_change_password, null);
        RelativeLayout currentPasswordLayout = (RelativeLayout) view.findViewById(R.id.currentPassword);
        // Without an existing password there is nothing to confirm, so the current-password row is
        // removed from the layout with GONE.
        if (hadPass)
        {
            currentPasswordLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            currentPasswordLayout.setVisibility(View.GONE);
        }

        final EditText current = (EditText)view.findViewById(R.id.current);
        final ImageButton showHidePasswordDialogCurrent = (ImageButton) view.findViewById(R.id.showHidePasswordDialogCurrent);

        final EditText passwordRetype = (EditText)view.findViewById(R.id.passwordRetype);
        final ImageButton showHidePasswordDialogRetype = (ImageButton) view.findViewById(R.id.showHidePasswordDialogRetype);

        final EditText editText = (EditText)view.findViewById(R.id.editText);
        TextView titleTxt = (TextView)view.findViewById(android.support.coreui.R.id.title);
        final TextView hintTxt = (TextView)view.findViewById(R.id.hint);
        TextView nameFolder = (TextView)view.findViewById(R.id.nameFolder);

        final ImageButton showHidePasswordDialog = (ImageButton) view.findViewById(R.id.showHidePasswordDialog);

        nameFolder.setText(folderName);

        // Switches the new-password field between visible text and masked password input, and
        // swaps the icon to match: view while shown, hide while masked.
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

        // Same toggle for the current-password field, driven by its own flag
        // currentPassword_NotVisible.
        showHidePasswordDialogCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPassword_NotVisible == 1)
                {
                    // show password
                    current.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    currentPassword_NotVisible = 0;
                    showHidePasswordDialogCurrent.setImageResource(R.drawable.view);
                }
                else
                {
                    // hide password
                    current.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    currentPassword_NotVisible = 1;
                    showHidePasswordDialogCurrent.setImageResource(R.drawable.hide);
                }
                current.setSelection(current.length());
            }
        });

        // Same toggle for the retype field, driven by passwordRetype_NotVisible.
        showHidePasswordDialogRetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordRetype_NotVisible == 1)
                {
                    // show password
                    passwordRetype.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordRetype_NotVisible = 0;
                    showHidePasswordDialogRetype.setImageResource(R.drawable.view);
                }
                else
                {
                    // hide password
                    passwordRetype.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    passwordRetype_NotVisible = 1;
                    showHidePasswordDialogRetype.setImageResource(R.drawable.hide);
                }
                passwordRetype.setSelection(passwordRetype.length());
            }
        });

        titleTxt.setText(title);
        hintTxt.setText(message);

        // The only factory leaves content null, so the field starts empty.
        editText.setText(content);


        if (textCount != null)
        {
            // The filter admits limit + 2 characters so the overflow is visible: with limit 16 the
            // field stops at 18, and the 17th character sets the error. Only the new-password
            // field is limited; the current and retype fields get no filter here.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textCount.limit + 2)});

            hintTxt.setGravity(Gravity.RIGHT);
            // The counter overwrites the message and starts at 0. The field was set from content
            // before the watcher is attached, so that setText is not counted.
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
                    // Updates the count on every edit and sets the too-long error once the length
                    // passes the limit.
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
                        // All checks sit inside the null check, so without a listener OK does
                        // nothing, not even validation.
                        if (listener != null) {
                            // The checks run in a fixed order and stop at the first failure:
                            // current (only when hadPass), then new, then retype, then retype
                            // equal to new, then new differing from current. Each failure posts a
                            // snackbar string and focuses the field to fix.
                            if(hadPass)
                            {
                                if (StringUtility.nullOrEmpty(current.getText().toString())) {
                                    EventBusManager.instance().post(new EventSnackBar(R.string.passwordCurrentEmpty));
                                    current.requestFocus();
                                    return;
                                }
                            }

                            if (StringUtility.nullOrEmpty(editText.getText().toString())) {
                                EventBusManager.instance().post(new EventSnackBar(R.string.passwordNewEmpty));
                                editText.requestFocus();
                                return;
                            }

                            if (StringUtility.nullOrEmpty(passwordRetype.getText().toString())) {
                                EventBusManager.instance().post(new EventSnackBar(R.string.passwordRetypeEmpty));
                                passwordRetype.requestFocus();
                                return;
                            }

                            // Exact, case-sensitive String comparison. The retype is known to be
                            // non-empty here, so an empty new value cannot pass this check.
                            if (!passwordRetype.getText().toString().equals(editText.getText().toString())) {
                                EventBusManager.instance().post(new EventSnackBar(R.string.passwordNotTheSame));
                                passwordRetype.requestFocus();
                                return;
                            }

                            // Runs even without hadPass. The new password is already known to be
                            // non-empty, so an empty current field can never match it.
                            if(current.getText().toString().equals(editText.getText().toString())){
                                EventBusManager.instance().post(new EventSnackBar(R.string.passwordDuplicate));
                                editText.requestFocus();
                                return;
                            }

                            // With no existing password, onEdited gets null as the current value,
                            // so receivers must accept null there.
                            if(hadPass)
                            {
                                listener.onEdited(current.getText().toString(),editText.getText().toString());
                            }
                            else
                            {
                                listener.onEdited(null,editText.getText().toString());
                            }

                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel skips every check and only reports onCancel when a listener is set.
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
     * Set by initialize and held only as a field, so the OK and Cancel handlers use whatever
     * listener is set when they are clicked.
     */
    public void setListener(EditDialog_WithPasswordAction listener) {
        this.listener = listener;
    }
}
