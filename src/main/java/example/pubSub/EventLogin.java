/*
 * Event carrying a restaurant id for the device service; an empty id stops listening.
 */
package example.pubSub;

public class EventLogin {
    private String restaurantId = null;

    public EventLogin(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }
}
