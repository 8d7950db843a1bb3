package core.utility.dialog;

public interface AddingArrayDialog_Listener {
    /**
     * Called with the position and text of the chosen item.
     */
    void onClick(int index, String item);
}
