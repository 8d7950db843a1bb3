/*
 * Operation that can be enqueued again after a failure, counting retries and calling maximumRetry
 * instead of enqueuing once the count reaches five.
 */
package core.base;

import core.manager.LogManager;
import core.manager.OperationManager;

public abstract class BaseRequest extends BaseOperation {
    private int retry = 0;
    private final int MAXIMUM_RETRY = 5;

    public BaseRequest() {
        super();
    }

    public BaseRequest(int priority) {
        super(priority);
    }

    @Override
    public void fire() {
        if (getRetry() < MAXIMUM_RETRY) {
            if (OperationManager.instance() == null) {
                LogManager.tagDefault().error("operation manager instance null");
            } else {
                OperationManager.instance().enqueue(this);
            }
        } else {
            maximumRetry();
        }
    }

    /*retry*/
    public int getRetry() {
        return retry;
    }

    public void setRetry() {
        retry = getRetry() + 1;
    }

    public void retry() {
        // The count rises before fire checks it: starting from 0, the fifth call to retry raises
        // it to 5 and fire then calls maximumRetry without enqueuing, so a request fired once runs
        // at most five times.
        if (getRetry() < MAXIMUM_RETRY) {
            setRetry();
            fire();
        } else {
            maximumRetry();
        }
    }

    /*abstract*/
    protected abstract void maximumRetry();

    /*general handler json error*/
    public int replyGeneral_ErrorType(int errorType) {
        /*plz overwrite me*/
        return -750511;
    }
}
