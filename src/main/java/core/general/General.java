package core.general;

/**
 * Process-wide state shared by the screens and the device service.
 */
public class General {
    /**
     * The last connection state posted by EventConnectionState; -750511 until the network has
     * been checked once.
     */
    public static int networkConnectionState = -750511;
}
