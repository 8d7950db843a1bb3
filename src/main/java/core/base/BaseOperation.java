/*
 * Runnable unit of work for OperationManager: fire enqueues it, run calls the subclass's execute
 * unless stop was set first, and each instance carries a priority, 10 by default, and an id taken
 * at creation.
 */
package core.base;

import core.manager.LogManager;
import core.manager.OperationManager;
import core.utility.general.LocalSystemUtility;

public abstract class BaseOperation implements Runnable {
    protected boolean stop = false;
    private long uniqueID = LocalSystemUtility.getSystemId();
    private int priority = 0;

    public BaseOperation() {
        super();

        priority = 10;
    }

    public BaseOperation(int priority) {
        super();

        this.priority = priority;
    }

    /*get - set - use*/
    public long getUniqueID() {
        return uniqueID;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        // stop is checked once before execute starts, so stopping a running operation does not
        // interrupt it; execute has to poll the protected flag itself to end early.
        if (stop == false)
            execute();
    }

    protected abstract <T> T execute();

    public void stop() {
        this.stop = true;
    }

    public void fire() {
        if (OperationManager.instance() == null) {
            LogManager.tagDefault().error("OperationManager.getInstance() null");
        } else {
            OperationManager.instance().enqueue(this);
        }
    }
}
