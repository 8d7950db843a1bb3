/*
 * Holds no fields or logic; an instance carries no data beyond its type.
 */
package core.waiting;

public class EventHideWaiting_ProgressDialog {
    public EventHideWaiting_ProgressDialog() {
    }
}
