package core.networkConnect;

/**
 * Event holding one of the four codes below. Any int is accepted; nothing checks it against them.
 */
public class EventConnectionState
{
    public static final int NETWORK_CONNECTION_OK = 0; //connect oke
    public static final int NO_NETWORK_CONNECTION = 1; //no network to connect internet
    public static final int NO_INTERNET = 2; //no internet connection
    public static final int NO_SERVER = 3; //can not connect to server

    private int state = 0;

    public EventConnectionState(int connectionState)
    {
        state = connectionState;
    }

    public int getState()
    {
        return this.state;
    }
}
