/*
 * Drives the text-entry dialogs inside a HelpActivity. show puts a DialogFragment up through the
 * support fragment manager and runs the main looper so the AlertDialog exists. press clicks a
 * button and runs the looper again so the callbacks land. Text from the edit callbacks and snack
 * bar resource ids from the bus go into one list in arrival order, so each test checks a single
 * sequence. Covered: character counting, the folder and delete dialogs, a dialog after the
 * activity is recreated, the password eye, change-password checks, and the notification and list
 * dialogs.
 */
package core.utility.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import core.manager.EventBusManager;
import core.snackbar.EventSnackBar;

import dordalia.general.HelpActivity;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private HelpActivity activity;
    private final List<Object> results = new ArrayList<>();

    @Subscribe
    public void on(EventSnackBar snackBar) {
        results.add(snackBar.getResourceId());
    }

    @Before
    public void setUp() {
        Screens.start();
        activity = Robolectric.setupActivity(HelpActivity.class);
        EventBusManager.instance().register(this);
    }

    /**
     * DialogFragment.show commits its transaction later, so the looper must run before getDialog
     * returns the built dialog.
     */
    private AlertDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialog.getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shared callback that logs the entered text, or "cancel", in results.
     */
    private final EditDialogAction edited = new EditDialogAction() {
        @Override
        public void onEdited(String text) {
            results.add(text);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Test
    public void textDialogsPassTheTextOrTheCancelBackAndCountCharacters() {
        // With a limit of 5, "Nicky!" has 6 characters, so the hint reads "6/5" and the field
        // shows an error. The positive button still passes the text on, as the expected list
        // begins with "Nicky!".
        AlertDialog dialog = show(EditTextDialog.initialize("Name", "Nick", 5, edited));
        EditText text = dialog.findViewById(R.id.editText);
        assertEquals("Name", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        text.setText("Nicky!");
        assertEquals("6/5", ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
        assertEquals("Too long: at most 5 characters", text.getError().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        dialog = show(EditTextDialog_CreateFolder.initialize("Folder", "Name it", edited));
        ((EditText) dialog.findViewById(R.id.editText)).setText("Photos");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = show(EditTextDialog_DeletePassword.initialize("Delete", "Password", edited));
        // The negative button calls onCancel instead of onEdited.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(List.of("Nicky!", "Photos", "cancel"), results);
    }

    @Test
    public void aDialogStillAnswersAfterTheScreenTurns() {
        // recreate() below rebuilds the activity. The fragment found again by its tag must give a
        // dialog whose positive button still reaches the callback created before.
        org.robolectric.android.controller.ActivityController<HelpActivity> screen =
                Robolectric.buildActivity(HelpActivity.class).setup();
        activity = screen.get();
        show(EditTextDialog_CreateFolder.initialize("Folder", "Name it", edited));

        screen.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment turned = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) turned.getDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Music");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("Music"), results);
    }

    @Test
    public void thePasswordToggleShowsAndHidesIt() {
        AlertDialog dialog = show(EditTextDialog_WithPassword.initialize("Lock", "Password", edited));
        EditText password = dialog.findViewById(R.id.editText);
        ImageView eye = dialog.findViewById(R.id.showHidePasswordDialog);
        // The field starts as a hidden text password. Each click on the eye switches between a
        // visible password and a hidden one, and the icon moves from the "view" image to the
        // "hide" image.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        eye.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.view, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.hide, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    /** Fills the change-password dialog (current, new, retyped) and presses OK. */
    private AlertDialog change(boolean hadPassword, String current, String fresh, String retyped) {
        AlertDialog dialog = show(EditTextDialog_ChangePassword.initialize("Change", "Password", 20, hadPassword,
                new EditDialog_WithPasswordAction() {
                    @Override
                    public void onEdited(String currentPassword, String newPassword) {
                        results.add(currentPassword + ">" + newPassword);
                    }

                    @Override
                    public void onCancel() {
                        results.add("cancel");
                    }
                }, "Photos"));
        ((EditText) dialog.findViewById(R.id.current)).setText(current);
        ((EditText) dialog.findViewById(R.id.editText)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.passwordRetype)).setText(retyped);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    @Test
    public void changingAPasswordChecksEachField() {
        // hadPassword is true and the current field is empty, so this call posts
        // passwordCurrentEmpty. The same dialog is also checked for three password-typed fields
        // placed in the order current, new, retyped.
        AlertDialog dialog = change(true, "", "new1", "new1");
        int position = -1;
        for (int id : new int[]{R.id.current, R.id.editText, R.id.passwordRetype}) {
            EditText field = dialog.findViewById(id);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
            ViewGroup row = (ViewGroup) field.getParent();
            // Each field sits in its own row. Comparing the rows' positions in their parent shows
            // the fields are laid out from first to last in that order.
            int next = ((ViewGroup) row.getParent()).indexOfChild(row);
            assertTrue(position < next);
            position = next;
        }
        // Each call adds one entry: an empty new password, an empty retype, a mismatch and a new
        // password equal to the current one each post a snack bar id. A valid change passes
        // "old>new1", and without a prior password the current value arrives as null.
        change(true, "old", "", "new1");
        change(true, "old", "new1", "");
        change(true, "old", "new1", "new2");
        change(true, "same", "same", "same");
        change(true, "old", "new1", "new1");
        change(false, "", "new1", "new1");

        assertEquals(List.of(R.string.passwordCurrentEmpty, R.string.passwordNewEmpty, R.string.passwordRetypeEmpty,
                R.string.passwordNotTheSame, R.string.passwordDuplicate, "old>new1", "null>new1"), results);
    }

    @Test
    public void notificationAndChoiceDialogsAnswer() {
        // The notification's positive button runs the closing callback.
        AlertDialog note = show(NotificationDialog.initialize("Saved", () -> results.add("closed")));
        press(note, DialogInterface.BUTTON_POSITIVE);

        AlertDialog choice = show(AddingArrayDialog.initialize("Photo", new String[] {"Camera", "Gallery"},
                (index, item) -> results.add(index + " " + item)));
        // Clicking item 1 passes its index and its label "Gallery", and the dialog closes after
        // the choice.
        shadowOf(choice).clickOnItem(1);

        assertEquals(List.of("closed", "1 Gallery"), results);
        assertTrue(!choice.isShowing());
    }
}
