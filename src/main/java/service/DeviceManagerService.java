/*
 * Runs as a bound Android service that starts work once a client binds. It subscribes itself to
 * the app event bus and to connectivity change broadcasts, then starts listening for the
 * restaurant id stored in preferences. Login and logout events switch that listening on or off.
 * Connection state events update the shared General.networkConnectionState and ask WifiManager to
 * enable Wi-Fi when there is no network, internet or server. Clients reach the instance through
 * LocalBinder, and onDestroy undoes both registrations.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import core.general.General;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.manager.PreferenceManagerKhanh;
import core.networkConnect.EventConnectionState;
import core.networkConnect.NetworkConnect_ChangeReceiver;
import core.snackbar.EventSnackBar_Message;
import core.utility.general.StringUtility;

import example.pubSub.EventLogin;
import example.pubSub.EventLogout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagerService extends Service {
    private final static String RESTAURANT_PRINT_NODE = "rests_print_items";
    // binder
    private final IBinder binder = new LocalBinder();
    // network connect change receiver
    private NetworkConnect_ChangeReceiver networkConnectChangeReceiver = null;

    public DeviceManagerService() {
    }

    /**
     * Lets a client in the same process get this service instance directly from the IBinder
     * returned by onBind.
     */
    public class LocalBinder extends Binder {
        DeviceManagerService getService() {
            return DeviceManagerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogManager.tagDefault().error();
        // Registration and listening begin only here, when a client binds.
        start();
        return binder;
    }

    @Override
    public void onDestroy() {
        LogManager.tagDefault().warn("onDestroy()");
        unregisterSubscriber();
        super.onDestroy();
    }

    protected void stopListen() {
    }

    private void start() {
        // register subscriber for event bus
        registerSubscriber();

        // The empty default sends a missing preference into the error branch below instead of
        // listening with no id.
        String restaurantId = PreferenceManagerKhanh.instance(getBaseContext()).getString(PreferenceManagerKhanh.RESTAURANT_ID, "");
        if (StringUtility.nullOrEmpty(restaurantId)) {
            LogManager.tagDefault().error("restaurant id not good");
            EventBusManager.instance().post(new EventSnackBar_Message("restaurant id not good"));
        } else {
            listen(restaurantId);
        }
    }

    private void unregisterSubscriber() {
        EventBusManager.instance().unregister(this);
        // unregister network connect receiver
        if (networkConnectChangeReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is caught and logged rather than crashing onDestroy.
            try {
                unregisterReceiver(networkConnectChangeReceiver);
            } catch (Exception ex) {
                LogManager.tagDefault().error(ex.toString());
            }
        }
    }

    private void registerSubscriber() {
        EventBusManager.instance().register(this);
        // network connect
        if (networkConnectChangeReceiver == null) {
            networkConnectChangeReceiver = new NetworkConnect_ChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectChangeReceiver, intentFilter);
    }

    ///////////////////////////////////////////////////////////// event bus receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventLogin event) {
        // With ThreadMode.MAIN, the event bus delivers these handlers on the Android main thread.
        if (event == null) {
            LogManager.tagDefault().error("event null");
            return;
        }
        // A login with an empty restaurant id is treated like a logout.
        if (StringUtility.nullOrEmpty(event.getRestaurantId())) {
            this.stopListen();
        } else {
            listen(event.getRestaurantId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventLogout event) {
        if (event == null) {
            LogManager.tagDefault().error("event null");
            return;
        }
        // Logout carries no data; it only stops listening.
        this.stopListen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventConnectionState event) {
        if (event == null) {
            LogManager.tagDefault().error("event null");
            return;
        }
        // The shared state is updated for every event, before the Wi-Fi check.
        General.networkConnectionState = event.getState();
        LogManager.tagDefault().debug("networkConnectionState " + General.networkConnectionState);
        int state = event.getState();
        // turn wifi back on when there is no network, internet or server
        if (state == EventConnectionState.NO_NETWORK_CONNECTION
                || state == EventConnectionState.NO_INTERNET
                || state == EventConnectionState.NO_SERVER) {
            // The system service is fetched from the application context; a null manager skips the
            // call.
            WifiManager wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }
    ///////////////////////////////////////////////////////////// end of event bus receiver

    private void listen(String restaurantId) {
    }
}
