/*
 * Base for queued print work: fire hands the operation to the PrintOperationManager singleton,
 * whose worker later calls run, and run calls the subclass's execute unless stop came first.
 * Priority defaults to 10 and orders the queue.
 */
package example.general;

import core.manager.LogManager;
import core.utility.general.LocalSystemUtility;

public abstract class BasePrintOperation implements Runnable {

    protected boolean stop = false;

    private long uniqueID = LocalSystemUtility.getSystemId();

    private int priority = 0;

    abstract protected <T> T execute();

    public BasePrintOperation() {
        this.priority = 10;
    }

    public BasePrintOperation(int priority) {
        this.priority = priority;
    }

    public long getUniqueID() {
        return uniqueID;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The stop flag is checked once here, so stopping an operation already inside execute does not
     * end it.
     */
    public void run() {
        if (!stop) {
            execute();
        }
    }

    public void stop() {
        this.stop = true;
    }

    public void fire() {
        if (PrintOperationManager.instance() == null) {
            LogManager.tagDefault().error("PrintOperationManager.getInstance() null");

        } else {
            PrintOperationManager.instance().enqueue(this);
        }
    }
}
