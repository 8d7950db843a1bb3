package core.utility.camera;

/**
 * Bus event: the camera was chosen; its subscriber asks for the camera permission, then calls the
 * camera.
 */
public class EventCameraPermission {
}
