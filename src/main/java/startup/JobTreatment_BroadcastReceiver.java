/*
 * Receives broadcasts and, when the action equals the app's firebase string resource, clears the
 * stored alarm flag and resets the stored creation time to zero. Any other action only leaves a
 * debug log entry.
 */
package startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.manager.LogManager;
import core.manager.PreferenceManagerKhanh;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class JobTreatment_BroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.tagDefault().debug("hi Job treatment");
        // Null or empty actions are skipped, so the equals call below is never made on a null
        // action.
        if (!StringUtility.nullOrEmpty(intent.getAction())) {
            if (intent.getAction().equals(context.getString(R.string.firebase))) {
                PreferenceManagerKhanh.instance(context).setBoolean(PreferenceManagerKhanh.HAD_ALARM, false);
                PreferenceManagerKhanh.instance(context).setLong(PreferenceManagerKhanh.CREATE_TIME, 0L);
            }
        }
    }
}
