package dordalia.create;

/**
 * Receives the result of MandarinDialog's Save and Cancel buttons. The who value is the label text
 * of the chosen button.
 */
public interface MandarinDialogAction {
    /**
     * On accept who start playing, square number and maximum number
     * @param who the start who play
     * @param maximumNumber the maximum number
     * @param squareNumber the square number
     */
    void onAccept(String who, int maximumNumber, int squareNumber);
    /**
     * On cancel
     */
    void onCancel();
}
