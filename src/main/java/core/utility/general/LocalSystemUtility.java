/*
 * getSystemId returns the current millisecond time as an id. It is synchronized and sleeps one
 * millisecond first, so successive calls normally see different values.
 */
package core.utility.general;

import core.manager.LogManager;

public class LocalSystemUtility {

    public static synchronized long getSystemId() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException exception) {
            // An interrupt is only logged, and the time is still returned.
            LogManager.tagDefault().error(exception.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return System.currentTimeMillis();
    }
}
