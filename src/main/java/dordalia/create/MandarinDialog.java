/*
 * Modal fragment where the user picks who moves first, a maximum number and a square number for
 * the mandarin game, then reports the choice through MandarinDialogAction. initialize puts the
 * three starting values in the argument Bundle and attaches the listener; onCreate reads them back
 * into fields; onCreateDialog inflates the layout and checks one button in each of three radio
 * groups to match those fields. On Save the checked buttons' labels are read, the two numeric
 * labels parsed, and onAccept gets the who label plus both integers; Cancel calls onCancel.
 * onCreate must run before onCreateDialog, since the buttons are preset from the fields it fills.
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
public class MandarinDialog extends DialogFragment {

    /**
     * Bundle keys for the three starting values; they only need to agree between initialize and
     * onCreate.
     */
    private static final String WHO_PLAY = "WHO_PLAY";
    private static final String NUMBER = "NUMBER";
    private static final String SQUARE_NUMBER = "SQUARE_NUMBER";
    private MandarinDialogAction listener = null;
    /**
     * Starting mover code: 1 presets the me button, 0 the another button, and any other value,
     * this initial one included, presets random.
     */
    private int whoPlay = -750511;
    /**
     * Used as the fallback when a label fails to parse, and as the value whose button (id number
     * or square) is preset without any string lookup.
     */
    public static final int DEFAULT_NUMBER_TO_PLAY = 5;
    public static final int DEFAULT_SQUARE_NUMBER_TO_PLAY = 5;
    /**
     * Preset values filled in onCreate; the Save handler declares locals with the same names, so
     * these fields are never changed by a save.
     */
    private int maximumNumber = DEFAULT_NUMBER_TO_PLAY;
    private int squareNumber = DEFAULT_SQUARE_NUMBER_TO_PLAY;

    /**
     * Create dialog with initialize information
     * @param squareNumber the square number
     * @param maximumNumber the maximum number
     * @param who the start who play
     * @param listener the listener action when cancel or ok
     * @return the {@link MandarinDialog}
     */
    public static MandarinDialog initialize(int squareNumber, int maximumNumber, int who, MandarinDialogAction listener) {
        // Only the three values go into the arguments, which the framework keeps when it rebuilds
        // the fragment; the listener lives in a plain field on this instance only, so a rebuilt
        // instance starts with none and its buttons then report nothing.
        MandarinDialog dialog = new MandarinDialog();
        Bundle args = new Bundle();
        args.putInt(WHO_PLAY, who);
        args.putInt(NUMBER, maximumNumber);
        args.putInt(SQUARE_NUMBER, squareNumber);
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
        // With no arguments the fields keep their initial values, so the dialog opens with random,
        // 5 and 5 checked.
        if (args == null) return;
        // The getInt defaults cover a Bundle that lacks a key, for example one holding only
        // NUMBER.
        whoPlay = args.getInt(WHO_PLAY, -750511);
        maximumNumber = args.getInt(NUMBER, DEFAULT_NUMBER_TO_PLAY );
        squareNumber = args.getInt(SQUARE_NUMBER, DEFAULT_SQUARE_NUMBER_TO_PLAY );
    }

    /**
     * Create the view of dialog
     * @param savedInstanceState the saved state
     * @return the dialog to show
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        final View v = getActivity().getLayoutInflater().inflate(R.layout.mandarin_dialog, null);
        final RadioGroup group = (RadioGroup)v.findViewById(R.id.radioGroup);
        RadioButton whoRandom = (RadioButton)v.findViewById(R.id.random);
        RadioButton whoMe = (RadioButton)v.findViewById(R.id.me);
        RadioButton whoOther = (RadioButton)v.findViewById(R.id.another);

        //Set choice who start play
        if (1 == whoPlay)
            whoMe.setChecked(true);
        else
        if (0 == whoPlay)
            whoOther.setChecked(true);
        else
            whoRandom.setChecked(true);

        //Set maximum number
        final RadioGroup groupNumber = (RadioGroup)v.findViewById(R.id.radioGroupNumber);
        RadioButton number5 = (RadioButton)v.findViewById(R.id.number);
        RadioButton number1 = (RadioButton)v.findViewById(R.id.number1);
        RadioButton number2 = (RadioButton)v.findViewById(R.id.number2);
        RadioButton number3 = (RadioButton)v.findViewById(R.id.number3);
        RadioButton number4 = (RadioButton)v.findViewById(R.id.number4);
        RadioButton number5v = (RadioButton)v.findViewById(R.id.number5);
        RadioButton number6 = (RadioButton)v.findViewById(R.id.number6);
        RadioButton number7 = (RadioButton)v.findViewById(R.id.number7);
        // The preset value is turned into text so it can be compared with the buttons' label
        // strings; with maximumNumber 5 the first branch checks number5 without a lookup, and a
        // value matching none of the strings also falls back to number5.
        String number = String.valueOf(maximumNumber);
        if (DEFAULT_NUMBER_TO_PLAY == maximumNumber)
            number5.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin1)))
            number1.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin2)))
            number2.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin3)))
            number3.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin4)))
            number4.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin5)))
            number5v.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin6)))
            number6.setChecked(true);
        else
        if (number.equals(getString(R.string.mandarin7)))
            number7.setChecked(true);
        else
            number5.setChecked(true);

        //Set square number
        final RadioGroup groupSquare = (RadioGroup)v.findViewById(R.id.radioGroupSquare);
        RadioButton square5 = (RadioButton)v.findViewById(R.id.square);
        RadioButton square1 = (RadioButton)v.findViewById(R.id.square1);
        RadioButton square2 = (RadioButton)v.findViewById(R.id.square2);
        RadioButton square3 = (RadioButton)v.findViewById(R.id.square3);
        RadioButton square4 = (RadioButton)v.findViewById(R.id.square4);
        RadioButton square5v = (RadioButton)v.findViewById(R.id.square5);
        RadioButton square6 = (RadioButton)v.findViewById(R.id.square6);
        RadioButton square7 = (RadioButton)v.findViewById(R.id.square7);
        // Same matching for the square group: the default checks square5 directly and an unmatched
        // value also ends on square5.
        String l = String.valueOf(squareNumber);
        if (DEFAULT_SQUARE_NUMBER_TO_PLAY == squareNumber)
            square5.setChecked(true);
        else
        if (l.equals(getString(R.string.square1)))
            square1.setChecked(true);
        else
        if (l.equals(getString(R.string.square2)))
            square2.setChecked(true);
        else
        if (l.equals(getString(R.string.square3)))
            square3.setChecked(true);
        else
        if (l.equals(getString(R.string.square4)))
            square4.setChecked(true);
        else
        if (l.equals(getString(R.string.square5)))
            square5v.setChecked(true);
        else
        if (l.equals(getString(R.string.square6)))
            square6.setChecked(true);
        else
        if (l.equals(getString(R.string.square7)))
            square7.setChecked(true);
        else
            square5.setChecked(true);

        // The Save handler reads whatever buttons the user left checked, not the preset fields.
        builder.setView(v).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // getCheckedRadioButtonId gives -1 when nothing is checked, which findViewById
                // resolves to null, so the label stays empty.
                RadioButton choice = (RadioButton)v.findViewById(group.getCheckedRadioButtonId());
                // This holds the who button's visible label, not the 1 or 0 code used to preset
                // it, and onAccept receives it unchanged.
                String choiceWho = "";
                if (choice == null)
                    LogManager.tagDefault().warn("radio button null");
                else
                if (choice.getText() != null)
                    choiceWho = choice.getText().toString();
                else
                    LogManager.tagDefault().warn("get text null");

                choice = (RadioButton)v.findViewById(groupNumber.getCheckedRadioButtonId());
                String choiceNumber = "";
                if (choice == null)
                    LogManager.tagDefault().warn("radio button null");
                else
                if (choice.getText() != null)
                    choiceNumber = choice.getText().toString();
                else
                    LogManager.tagDefault().warn("get text null");

                choice = (RadioButton)v.findViewById(groupSquare.getCheckedRadioButtonId());
                String choiceSquare = "";
                if (choice == null)
                    LogManager.tagDefault().warn("radio button null");
                else
                if (choice.getText() != null)
                    choiceSquare = choice.getText().toString();
                else
                    LogManager.tagDefault().warn("get text null");

                // Without a listener the labels are read and then discarded.
                if (listener != null) {
                    // These locals shadow the fields, so the dialog's preset values stay as they
                    // were.
                    int maximumNumber = DEFAULT_NUMBER_TO_PLAY;
                    int squareNumber = DEFAULT_SQUARE_NUMBER_TO_PLAY;
                    try {
                        //Both values fall back to defaults if either one fails to parse
                        int parsedNumber = Integer.parseInt(choiceNumber);
                        // For example, labels "3" and "" give parsedNumber 3, then this line
                        // throws, so onAccept still receives 5 and 5.
                        squareNumber = Integer.parseInt(choiceSquare);
                        maximumNumber = parsedNumber;
                    } catch (Exception e) {
                        // Catches the NumberFormatException from either parse; onAccept is still
                        // called afterwards and the dialog closes as usual after a button click.
                        LogManager.tagDefault().error(e);
                    }
                    listener.onAccept(choiceWho, maximumNumber, squareNumber);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel passes nothing back; closing by back press or an outside touch goes through
            // the fragment's cancel path, not this handler.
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
    public void setListener(MandarinDialogAction listener) {
        // Replaces any listener given to initialize; both button handlers read this field at click
        // time, so it must be set before the user presses one.
        this.listener = listener;
    }
}
