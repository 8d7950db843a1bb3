/*
 * Event type with no fields, handed to SubscriberPhotoPermission.on.
 */
package core.utility.photo;

public class EventPhotoPermission {
}
