/*
 * Works out connection status in up to three stages and posts one EventConnectionState on the
 * event bus per check. With no connected active network it posts NO_NETWORK_CONNECTION straight
 * away. Otherwise an internet probe runs in a WorkerTask, and its onPostExecute posts NO_INTERNET,
 * or NETWORK_CONNECTION_OK or NO_SERVER depending on the server stage. Listeners therefore get the
 * answer asynchronously in every case but the first.
 */
package core.networkConnect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.asynchronous.WorkerTask;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.utility.general.ContextUtility;

//Manage network
public class NetworkConnection
{
    /*+++++++++++++++++++++++++++++++++++ GET INFO OF NETWORK CONNECTION +++++++++++++++++++++++++++++++++*/
    public static void checkNetwork(final Context context)
    {
        if (!connected(context))
        {
            EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_NETWORK_CONNECTION));
        }
        else
        {
            // The internet probe is done in doInBackground, off the calling thread, and only its
            // boolean result goes on to onPostExecute.
            new WorkerTask<Void, Void, Boolean>()
            {
                @Override
                protected Boolean doInBackground(Void... voids)
                {
                    //check default internet connection
                    return ContextUtility.internetConnection(context);
                }

                @Override
                protected void onPostExecute(Boolean response)
                {
                    super.onPostExecute(response);

                    //check internet response, if internet off then show message
                    if (!response) EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_INTERNET));
                    else
                    {
                        //check server response and continue, after that app can work
                        if(serverConnection(context)) EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NETWORK_CONNECTION_OK));
                        else EventBusManager.instance().post(new EventConnectionState(EventConnectionState.NO_SERVER));
                    }
                }
            }.execute((Void[])null);
        }
    }
    private static boolean connected(Context context)
    {
        // The cast relies on the system service registered under CONNECTIVITY_SERVICE being a
        // ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Logged only when active network info exists, so the null case is never dereferenced.
        if (networkInfo != null) LogManager.tagDefault().warn("Connectivity change: type = " + networkInfo.getTypeName() + " subtype = " + networkInfo.getSubtypeName());
        // Info that exists but is not yet connected, for example while still connecting, counts as
        // no network.
        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * Returns true for any context, so a reachable internet always leads to NETWORK_CONNECTION_OK.
     */
    private static boolean serverConnection(Context context)
    {
        return true;
    }
}
