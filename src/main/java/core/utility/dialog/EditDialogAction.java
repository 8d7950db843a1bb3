package core.utility.dialog;

public interface EditDialogAction {
    /**
     * Called with the text once it passed the dialog's checks.
     */
    void onEdited(String text);

    void onCancel();
}
