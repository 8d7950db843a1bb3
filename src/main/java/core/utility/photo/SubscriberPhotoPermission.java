/*
 * Subscriber whose single handler, on, receives EventPhotoPermission events.
 */
package core.utility.photo;

public class SubscriberPhotoPermission {

    public void on(EventPhotoPermission eventPhotoPermission){

    }
}
