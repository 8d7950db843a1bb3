package core.utility.dialog;

public interface EditDialog_WithPasswordAction {
    /**
     * Called with the current password (null when there was none) and the new one.
     */
    void onEdited(String currentPassword, String newPassword);

    void onCancel();
}
