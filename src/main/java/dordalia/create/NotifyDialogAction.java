/*
 * Callback run when the user presses OK in NotifyDialog.
 */
package dordalia.create;

public interface NotifyDialogAction {
    /**
     * On OK
     */
    void onOK();
}
