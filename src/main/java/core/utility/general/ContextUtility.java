package core.utility.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.manager.LogManager;

import java.net.HttpURLConnection;
import java.net.URL;

public class ContextUtility {

    /**
     * Checks only that a network is connected, not that the internet can be reached.
     */
    public static boolean internetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Makes a blocking network request, so call it off the main thread. On the main thread Android
     * throws NetworkOnMainThreadException, which is caught below and reported as false.
     */
    public static boolean internetConnection(Context context) {
        try {
            URL url = new URL("http://google.com");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(30 * 1000);
            urlc.connect();
            // The redirects 301 and 302 also count as reachable.
            if (urlc.getResponseCode() == 200
                    || urlc.getResponseCode() == 302
                    || urlc.getResponseCode() == 301) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
            return false;
        }
    }
}
