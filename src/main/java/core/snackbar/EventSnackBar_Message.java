package core.snackbar;

/**
 * Bus event: the screen in front shows the text as a snackbar.
 */
public class EventSnackBar_Message {
    private final String message;

    public EventSnackBar_Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
