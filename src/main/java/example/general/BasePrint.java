/*
 * A print operation holding the text to print, with the device model and maker appended, plus an
 * id, model name, context and resources; when run, execute only waits on this object for up to 750
 * ms and returns null.
 */
package example.general;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import core.manager.LogManager;

public class BasePrint extends BasePrintOperation {

    private String textToPrint = null;
    private String id = null;
    private String printModelName = null;
    private Context context = null;
    private Resources resources = null;

    public BasePrint(String textToPrint, String id, String printModelName, Context context, Resources resources) {
        this.textToPrint = textToPrint + "\nPrint by: " + Build.MODEL + " " + Build.MANUFACTURER;
        this.id = id;
        this.printModelName = printModelName;
        this.context = context;
        this.resources = resources;
    }

    @Override
    protected <T> T execute() {

        synchronized (this) {

            try {
                // wait needs this object's monitor, which the synchronized block provides; an
                // interrupt is only logged.
                wait(750);
            } catch (InterruptedException e) {
                LogManager.tagDefault().error(e.toString());
            }
        }

        return null;

    }
}
