package dordalia.create;

/**
 * Receives NumberDialog's result. onAccept always gets a number, 99 when the choice could not be
 * parsed.
 */
public interface NumberDialogAction {
    /**
     * On accept maximum number
     * @param maximumNumber the maximum number
     */
    void onAccept(int maximumNumber);
    /**
     * On cancel
     */
    void onCancel();
}
