/*
 * Gives fragments shortcuts for waiting and loading dialogs, snackbars and the soft keyboard by
 * forwarding each call to the host activity when it is a BaseActivity. Any other host, or no host
 * at all, only gets a debug log line and nothing is shown. Notification dialogs and toasts are
 * built here directly instead of going through the activity. onResume calls the empty
 * loadData_WhenResume hook after the framework's own resume work, so subclasses can reload their
 * data each time the fragment returns to the foreground.
 */
package core.base;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import core.manager.LogManager;
import core.utility.dialog.NotificationDialog;
import core.utility.dialog.NotificationDialogAction;

import hdh.com.BluetoothGames.R;

public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();

        // The hook runs after super.onResume(), so subclass loading code sees a resumed fragment
        // on every return, not only the first.
        loadData_WhenResume();
    }

    /*wait*/
    protected void showWaiting_ProcessDialog() {
        // getActivity() is null while the fragment is detached, and null instanceof is false, so a
        // detached fragment also falls to the log branch instead of throwing; every forwarding
        // method below uses the same check.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaiting_ProcessDialog();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    /**
     * Hands the cancel listener unchanged to the activity's matching overload.
     */
    protected void showWaiting_ProcessDialog(DialogInterface.OnCancelListener onCancelListener){
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaiting_ProcessDialog(onCancelListener);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void hideWaiting_ProcessDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideWaiting_ProcessDialog();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void showLoading_ProcessDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading_ProcessDialog();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void showLoading_ProcessDialog(DialogInterface.OnCancelListener onCancelListener){
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading_ProcessDialog(onCancelListener);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }
    protected void hideLoading_ProcessDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading_ProcessDialog();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    /*snackbar*/
    protected void showSnackBar(String message, int duration) {
        // Passes null for both the action title and the listener, so the four-argument activity
        // call gets no action.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSnackBar(message, duration, null, null);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    /**
     * Forwards the resource id as is; turning it into text is left to the activity's overload.
     */
    protected void showSnackBar(int messageResId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSnackBar(messageResId);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void showSnackBar(String message, int duration, String actionTitle, View.OnClickListener onClickListener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSnackBar(message, duration, actionTitle, onClickListener);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void dismissSnackBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissSnackBar();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

	/*dialog*/
    protected void showNotificationDialog(int messageId, NotificationDialogAction action) {
        // Unlike the forwarding methods there is no host check here: getString and
        // getFragmentManager are used directly, so the fragment must be attached, and the
        // notification string doubles as the dialog's tag.
        NotificationDialog.initialize(
                getString(messageId),
                action
        ).show(getFragmentManager(), getString(R.string.notification));
    }

    protected void showNotificationDialog(String message, NotificationDialogAction action) {
        NotificationDialog.initialize(
                message,
                action
        ).show(getFragmentManager(), getString(R.string.notification));
    }

	/*toast*/
    protected void showToast(int messageId) {
        // Toasts always use LENGTH_LONG and the activity as context, without going through
        // BaseActivity.
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /*keyboard*/
    protected void hideKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideKeyboard();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void hideKeyboard(View view) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideKeyboard(view);
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }

    protected void showKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showKeyboard();
        } else {
            LogManager.tagDefault().debug("this activity not instance of base activity");
        }
    }


    /*function*/
    protected void loadData_WhenResume(){

    }
}
