/*
 * Launches BaseActivity screens with Intents whose extras carry the given objects as strings. One
 * shared instance keeps the Context from the first instance() call; showActivity and
 * showActivityRoot both go through show(), which sets the task flags and extra keys.
 * showPage_ForResult is static and launches from a given Activity for a result instead.
 */
package core.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import core.base.BaseActivity;

public class ActivityViewManager {
    private Context context = null;

    public static final String ID = "id";

    private static final byte CLEAR_TASK = 5;
    private static final byte KEEP_TASK = 6;

    @SuppressLint("StaticFieldLeak")
    private static ActivityViewManager instance = null;

    private ActivityViewManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first context is kept; contexts passed on later calls are ignored once the instance
     * exists.
     */
    public static ActivityViewManager instance(Context context) {
        synchronized (ActivityViewManager.class) {
            if (instance == null) {
                instance = new ActivityViewManager(context);
            }
            return instance;
        }
    }

    /**
     * Extras are keyed by position from "0": objects (7, null) give "0"="7" and "1"="null", since
     * String.valueOf turns null into "null". With no objects the activity still starts, just
     * without extras.
     */
    public static <T extends BaseActivity> void showPage_ForResult(Activity activity, Class<T> toClass, int requestCode, Object... objectList) {
        Intent intent = new Intent(activity, toClass);
        if (objectList == null || objectList.length < 1) {
            LogManager.tagDefault().debug("array " + (objectList == null ? "null" : objectList.length));
        } else {
            for (int i = 0; i < objectList.length; i++) {
                intent.putExtra("" + i, String.valueOf(objectList[i]));
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public <T extends BaseActivity> void showActivityRoot(Class<T> toClass, Object... objectList) {
        show(toClass, CLEAR_TASK, objectList);
    }

    public <T extends BaseActivity> void showActivity(Class<T> toClass, Object... objectList) {
        show(toClass, KEEP_TASK, objectList);
    }

    /**
     * Objects (42, "a") give ID="42" and "1"="a"; numbered keys start at "1" because the first
     * object takes the ID key.
     */
    private <T extends BaseActivity> void show(Class<T> toClass, byte clearTask, Object... objectList) {
        Intent intent = new Intent(context, toClass);
        if (clearTask == CLEAR_TASK) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because context may not be an Activity, and CLEAR_TASK only takes
        // effect together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (objectList == null || objectList.length < 1) {
            LogManager.tagDefault().warn("array " + (objectList == null ? "null" : objectList.length));
        } else {
            intent.putExtra(ID, String.valueOf(objectList[0]));
            for (int i = 1; i < objectList.length; i++) {
                intent.putExtra(String.valueOf(i), String.valueOf(objectList[i]));
            }
        }
        // The intent is built first, but nothing is started when no context was captured.
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return;
        }
        context.startActivity(intent);
    }
}
