/*
 * Reports whether any running service listed by ActivityManager has exactly the given fully
 * qualified class name.
 */
package core.utility.general;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtility
{
	public static boolean isServiceRunning(Context context, String serviceName)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (serviceName.equals(service.service.getClassName()))
				return true;
		}
		return false;
	}
}
