package core.loading;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hdh.com.BluetoothGames.R;

/**
 * This is a generic Dialog that can be used throughout the application as Loading
 */

public class LoadingProgressDialog extends DialogFragment {
  private static final String CANCELABLE = "cancelable";
  private static final String OUT_SIDE_DISMISS = "outSideDismiss";
  /**
   * Created on the thread that builds the fragment, which must have a Looper.
   */
  private final Handler HANDLER  = new Handler();
  private DialogInterface.OnCancelListener cancelListener;
  private Runnable runnable;

  /**
   * This is the constructor for the class
   */
  public LoadingProgressDialog() {
  }

  /**
   * This initialization the object for the Dialog
   *
   * @param cancelable        The boolean that can be cancelled the dialog if return true
   * @param outSideDismiss    The boolean that can be dismissed the dialog if return true
   * @param cancelListener    The parameter that can be used to listener the cancel event when cancel
   */
  public static LoadingProgressDialog initialize(boolean cancelable, boolean outSideDismiss, DialogInterface.OnCancelListener cancelListener) {
    // Flags go through the arguments bundle so they survive re-creation; the listener is a plain
    // field and is lost when the system re-creates the fragment.
    LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog();
    loadingProgressDialog.setCancelListener(cancelListener);
    Bundle bundle = new Bundle();
    bundle.putBoolean(CANCELABLE,cancelable);
    bundle.putBoolean(OUT_SIDE_DISMISS, outSideDismiss);
    loadingProgressDialog.setArguments(bundle);
    return loadingProgressDialog;
  }

  /**
   * Builds the dialog shown by this fragment.
   *
   * @param savedInstanceState    If the fragment is being re-created from a previous saved state,
   *                              this is the state.
   * @return  The reference to the new instance of the Dialog
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.loading_process_dialog, null);
    Dialog loadingPopupDialog = new Dialog(getActivity(), R.style.loadingProgressDialog);
    loadingPopupDialog.setContentView(view);
    // Missing arguments mean false; onCreateView runs later and turns both off regardless.
    loadingPopupDialog.setCancelable(getArguments() != null && getArguments().getBoolean(CANCELABLE));
    loadingPopupDialog.setCanceledOnTouchOutside(getArguments() != null && getArguments().getBoolean(OUT_SIDE_DISMISS));
    return loadingPopupDialog;
  }

  /**
   * Makes the dialog not cancelable, whatever the parameters say
   *
   * @param layoutInflater    The object will be config the view
   * @param viewGroup         The view be attached for the dialog
   * @param savedInstanceState      The parameter that contains data be supplied in  Bundle for this current
   * @return    Object View has created and it will be attached for the dialog
   */
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    //by pass the dialog cannot not setting parameters
    getDialog().setCancelable(false);
    getDialog().setCanceledOnTouchOutside(false);
    return super.onCreateView(layoutInflater,viewGroup,savedInstanceState);
  }

  /**
   * This callback override for get back event when this fragment has been cancelled been called
   *
   * @param dialog    The dialog that was cancelled
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    // The caller's listener runs first, then the fragment's own cancel handling.
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
    super.onCancel(dialog);
  }

  /**
   * Remove dialog for get back event when this fragment has been cancelled been called
   * Remove the task in case cencelled
   */
  @Override
  public void dismiss() {
    // Every dismiss is also reported as a cancel, passing null if the dialog was never created.
    if (cancelListener != null) {
      cancelListener.onCancel(getDialog());
    }

    // Drops the pending runnable so it cannot run after the dialog is gone.
    if(runnable != null && HANDLER != null){
      HANDLER.removeCallbacks(runnable);
    }
    super.dismiss();
  }

  /**
   * Check the dialog is showed or not
   * @return the state of the dialog, true if it is showed
   */
  public boolean isShow() {
    // Only checks that a Dialog object exists, not that its window is on screen.
    return getDialog() != null;
  }

  /**
   * Set the listener notified when the dialog is cancelled or dismissed
   * @param cancelListener The listener to notify
   */
  public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }
}
