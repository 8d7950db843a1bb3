/*
 * Wraps the default EventBus in one shared instance, so posting, registering and unregistering all
 * act on the same bus. Each call is screened first: null objects, a second registration of the
 * same subscriber and unregistering a subscriber that is not registered are logged and ignored
 * instead of reaching EventBus, which throws on a duplicate registration.
 */
package core.manager;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {
    private final EventBus EVENT_BUS;

    private static EventBusManager instance = null;

    private EventBusManager() {
        EVENT_BUS = EventBus.getDefault();
    }

    public static EventBusManager instance() {
        synchronized (EventBusManager.class) {
            if (instance == null) {
                instance = new EventBusManager();
            }
            return instance;
        }
    }

    public void post(final Object object) {
        if (object == null || EVENT_BUS == null) {
            LogManager.tagDefault().error("post null");
            return;
        }
        EVENT_BUS.post(object);
    }

    public void register(final Object object) {
        // isRegistered makes register idempotent, so repeated calls from the same subscriber
        // return here harmlessly.
        if (object == null || EVENT_BUS == null || EVENT_BUS.isRegistered(object)) {
            LogManager.tagDefault().error("register null or registered",
                    object == null ? "object null" : "object OK",
                            EVENT_BUS == null ? "EVENT_BUS null" : "EVENT_BUS OK");
            return;
        }
        EVENT_BUS.register(object);
    }

    public void unregister(final Object object) {
        // Likewise unregistering twice is ignored rather than passed on to the bus.
        if (object == null || EVENT_BUS == null || !EVENT_BUS.isRegistered(object)) {
            LogManager.tagDefault().error("unregister null or not registered",
                    object == null ? "object null" : "object OK",
                    EVENT_BUS == null ? "EVENT_BUS null" : "EVENT_BUS OK");
            return;
        }
        EVENT_BUS.unregister(object);
    }
}
