/*
 * Callback for NotificationDialog, whose close button calls onAccept before dismissing.
 */
package core.utility.dialog;

public interface NotificationDialogAction {
    void onAccept();
}
