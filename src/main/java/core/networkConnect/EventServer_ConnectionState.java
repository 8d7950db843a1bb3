/*
 * Event object holding a server state, CONNECTED (0) or NO_SERVER (1), set once in the constructor
 * and read through getState.
 */
package core.networkConnect;

public class EventServer_ConnectionState
{
    public static final int CONNECTED = 0;
    public static final int NO_SERVER = 1;

    private int state = 0;

    public EventServer_ConnectionState(int connectionState)
    {
        state = connectionState;
    }

    public int getState()
    {
        return this.state;
    }
}
