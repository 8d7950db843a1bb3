/*
 * Shows a dialog where the user picks who moves first (random, me or another) with radio buttons,
 * and passes the result to a WhoFirstDialogAction. initialize stores the preselected choice as a
 * fragment argument and attaches the listener. onCreate reads that argument into whoPlay, and
 * onCreateDialog uses whoPlay to check one button before wiring Save and Cancel to the listener.
 * The accepted value is the checked button's label text, not a numeric code.
 */
package dordalia.create;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public class WhoFirstDialog extends DialogFragment {
	/**
	 * Bundle key for the preselected choice; initialize writes it and onCreate reads it back.
	 */
	private static final String WHO_PLAY = "WHO_PLAY";

	/**
	 * whoFirst 1 preselects me, 0 preselects another, and any other value preselects random.
	 */
	public static WhoFirstDialog initialize(int whoFirst,
			WhoFirstDialogAction action) {
		final WhoFirstDialog f = new WhoFirstDialog();

		final Bundle args = new Bundle();
		args.putInt(WHO_PLAY, whoFirst);

		f.setArguments(args);
		f.setListener(action);

		return f;
	}

	/**
	 * Default used when no argument is present; since it is neither 1 nor 0, random ends up
	 * checked.
	 */
	private int whoPlay = -750511;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}

		whoPlay = bundle.getInt(WHO_PLAY,-750511);
	}

	/**
	 * Stays null unless initialize or setListener supplied one; the button handlers then only
	 * close the dialog.
	 */
	private WhoFirstDialogAction listener = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		// Get the layout inflater
		final LayoutInflater inflater = getActivity().getLayoutInflater();

		final View view = inflater.inflate(R.layout.who_first_dialog, null);

		final RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.radioGroup);
		final RadioButton random = (RadioButton) view.findViewById(R.id.random);
		final RadioButton me = (RadioButton) view.findViewById(R.id.me);
		final RadioButton another = (RadioButton) view.findViewById(R.id.another);
		
		if(1==whoPlay){
			me.setChecked(true);
		} else if (0 == whoPlay){
			another.setChecked(true);
		} else {
			random.setChecked(true);
		}
		
		builder.setView(view)
				// Add action buttons
				.setPositiveButton(R.string.save,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								final RadioButton radioButton = (RadioButton) view
										.findViewById(radioGroup
												.getCheckedRadioButtonId());
								// Stays empty when no button is checked or the button has no text,
								// and is still passed to onAccept.
								String checked = "";
								if (radioButton == null) {
									LogManager.tagDefault().warn("radio button null");
								} else {
									if (radioButton.getText() == null) {
										LogManager.tagDefault().warn("get text null");
									} else {
										checked = radioButton.getText()
												.toString();
									}
								}

								if (listener != null) {
									listener.onAccept(checked);
								}
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (listener != null) {
									listener.onCancel();
								}
							}
						});

		return builder.create();
	}

	public void setListener(WhoFirstDialogAction listener) {
		this.listener = listener;
	}
}
