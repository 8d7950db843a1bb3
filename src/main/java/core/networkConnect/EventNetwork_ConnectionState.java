/*
 * Event object holding a network state, CONNECTED (0) or NO_NETWORK (1), set once in the
 * constructor and read through getState.
 */
package core.networkConnect;

public class EventNetwork_ConnectionState
{
    public static final int CONNECTED = 0;
    public static final int NO_NETWORK = 1;

    private int state = 0;

    public EventNetwork_ConnectionState(int connectionState)
    {
        state = connectionState;
    }

    public int getState()
    {
        return this.state;
    }
}
