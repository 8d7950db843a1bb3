/*
 * Two connectivity checks. internetConnected only asks ConnectivityManager whether an active
 * network is connected. internetConnection makes a real HTTP request, so it does network I/O and
 * blocks, which Android refuses on the main thread.
 */
package core.utility.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.manager.LogManager;

import java.net.HttpURLConnection;
import java.net.URL;

public class ContextUtility {

    public static boolean internetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean internetConnection(Context context) {
        try {
            URL url = new URL("http://google.com");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Connection", "close");
            // Only connecting is limited to 30 seconds; no read timeout is set.
            connection.setConnectTimeout(30 * 1000);
            connection.connect();
            // The redirects also count as reachable.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                    || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including a timeout or an unknown host, is logged and reported as not
            // connected.
            LogManager.tagDefault().error(e.toString());
            return false;
        }
    }
}
