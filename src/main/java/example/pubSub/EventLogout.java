/*
 * Event without data; the device service stops listening when it arrives.
 */
package example.pubSub;

public class EventLogout {
    public EventLogout() {
    }
}
