/*
 * Event object carrying an internet state as an int, CONNECTED (0) or NO_INTERNET (1), fixed when
 * it is constructed.
 */
package core.networkConnect;

public class EventInternet_ConnectionState
{
    public static final int CONNECTED = 0;
    public static final int NO_INTERNET = 1;

    private int state = 0;

    public EventInternet_ConnectionState(int connectionState)
    {
        state = connectionState;
    }

    public int getState()
    {
        return this.state;
    }
}
