/*
 * Modal fragment for choosing a maximum number from one radio group and handing it to
 * NumberDialogAction. initialize puts the starting value in the argument Bundle and attaches the
 * listener, onCreate reads it back, and onCreateDialog checks the matching button. Save parses the
 * checked button's label and calls onAccept, falling back to 99 when parsing fails; Cancel calls
 * onCancel.
 */
package dordalia.create;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

/**
 * This is input dialog
 */
public class NumberDialog extends DialogFragment {

    /**
     * Bundle key shared by initialize and onCreate.
     */
    private static final String NUMBER = "NUMBER";
    private NumberDialogAction listener = null;
    /**
     * Fallback for a missing argument or an unparsable label; it presets the number4 button
     * directly, which is why number4 has no string comparison below.
     */
    public static final int DEFAULT_NUMBER_TO_PLAY = 99;
    /**
     * Preset value read in onCreate; the Save handler uses its own local of the same name, so this
     * field does not change on save.
     */
    private int maximumNumber = DEFAULT_NUMBER_TO_PLAY;
    public static final int VERTICAL_LINE = 9;
    public static final int HORIZONTAL_LINE = 11;

    /**
     * Create dialog with initialize information
     * @param maximumNumber the maximum number
     * @param listener the listener action when cancel or ok
     * @return the {@link NumberDialog}
     */
    public static NumberDialog initialize(int maximumNumber, NumberDialogAction listener) {
        // Only the number goes into the arguments; the listener is held in a plain field on this
        // instance and is not carried to a rebuilt fragment.
        NumberDialog dialog = new NumberDialog();
        Bundle args = new Bundle();
        args.putInt(NUMBER, maximumNumber);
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
        // With no arguments maximumNumber stays 99, so number4 is preset.
        if (args == null) return;
        maximumNumber = args.getInt(NUMBER, DEFAULT_NUMBER_TO_PLAY );
    }

    /**
     * Create the view of dialog
     * @param savedInstanceState the saved state
     * @return the dialog to show
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = getActivity().getLayoutInflater().inflate(R.layout.number_dialog, null);
        final RadioGroup group = (RadioGroup)v.findViewById(R.id.radioGroup);
        RadioButton number1 = (RadioButton)v.findViewById(R.id.number1);
        RadioButton number2 = (RadioButton)v.findViewById(R.id.number2);
        RadioButton number3 = (RadioButton)v.findViewById(R.id.number3);
        RadioButton number4 = (RadioButton)v.findViewById(R.id.number4);
        RadioButton number5 = (RadioButton)v.findViewById(R.id.number5);
        RadioButton number6 = (RadioButton)v.findViewById(R.id.number6);
        RadioButton number7 = (RadioButton)v.findViewById(R.id.number7);

        //Set maximum number
        String number = String.valueOf(maximumNumber);
        if (DEFAULT_NUMBER_TO_PLAY == maximumNumber)
            number4.setChecked(true);
        else
        if (number.equals(getString(R.string.number1)))
            number1.setChecked(true);
        else
        if (number.equals(getString(R.string.number2)))
            number2.setChecked(true);
        else
        if (number.equals(getString(R.string.number3)))
            number3.setChecked(true);
        else
        if (number.equals(getString(R.string.number5)))
            number5.setChecked(true);
        else
        if (number.equals(getString(R.string.number6)))
            number6.setChecked(true);
        else
        if (number.equals(getString(R.string.number7)))
            number7.setChecked(true);
        else
            number4.setChecked(true);

        // The Save handler reads the button the user left checked, not the preset field.
        builder.setView(v).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A checked id of -1 finds no view, the label stays empty, and the parse below
                // then fails.
                RadioButton choice = (RadioButton)v.findViewById(group.getCheckedRadioButtonId());
                String choiceNum = "";
                if (choice == null)
                    LogManager.tagDefault().warn("radio button null");
                else
                if (choice.getText() != null)
                    choiceNum = choice.getText().toString();
                else
                    LogManager.tagDefault().warn("get text null");

                if (listener != null) {
                    // This local shadows the field and starts at the fallback of 99.
                    int maximumNumber = DEFAULT_NUMBER_TO_PLAY;
                    try {
                        // The label must be plain decimal digits; any other text, including the
                        // empty string left when no button was found, throws and keeps 99.
                        maximumNumber = Integer.parseInt(choiceNum);
                    } catch (Exception e) {
                        LogManager.tagDefault().error(e);
                    }
                    // onAccept is called even after a failed parse, receiving the fallback value.
                    listener.onAccept(maximumNumber);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel passes nothing back; closing by back press or an outside touch does not reach
            // this handler.
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) listener.onCancel();
            }
        });
        return builder.create();
    }

    /**
     * This is listener asynchronize when ok or cancel
     * @param listener the listener
     */
    public void setListener(NumberDialogAction listener) {
        // Replaces any listener given to initialize; the handlers read this field at click time,
        // so without it a click reports nothing.
        this.listener = listener;
    }
}
