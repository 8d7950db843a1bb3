/*
 * Broadcast receiver that, for whatever intent it receives, logs the change and reruns the network
 * check, which reports its outcome as an event on the event bus.
 */
package core.networkConnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.manager.LogManager;

public class NetworkConnect_ChangeReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogManager.tagDefault().info("network connection change");
		NetworkConnection.checkNetwork(context);
	}
}
