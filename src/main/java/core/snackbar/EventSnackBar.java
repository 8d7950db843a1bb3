package core.snackbar;

/**
 * Bus event: the screen in front shows the string resource as a snackbar.
 */
public class EventSnackBar {
    private final int resourceId;

    public EventSnackBar(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
