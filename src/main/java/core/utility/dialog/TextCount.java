/*
 * Holds the character limit for the password dialog's counter; the constructor sets counter to
 * true.
 */
package core.utility.dialog;

public class TextCount {
    public boolean counter = false;
    public int limit = -750511;

    public TextCount(int limit) {
        counter = true;
        this.limit = limit;
    }
}
