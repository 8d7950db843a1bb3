/*
 * Logs a debug line for each broadcast received, plus an info line only when the action is the
 * system boot-completed action.
 */
package startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.manager.LogManager;

public class RebootCompleted extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.tagDefault().debug("reboot complete");
        // Calling equals on the constant keeps a null action from throwing.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            LogManager.tagDefault().info("reboot complete and action");
        }
    }
}
