package core.general;

import core.base.BaseOperation;

import java.util.Comparator;

/**
 * Orders OperationManager's queue the way PrintPriorityComparator orders the print queue: the
 * smaller priority value runs first. Operations are queued as themselves (execute) or wrapped in
 * a PriorityFuture (submit); anything else counts as 0.
 */
public class PriorityComparator implements Comparator<Runnable> {

    @Override
    public int compare(Runnable lhs, Runnable rhs) {
        return priorityOf(lhs) - priorityOf(rhs);
    }

    private static int priorityOf(Runnable runnable) {
        if (runnable instanceof BaseOperation) {
            return ((BaseOperation) runnable).getPriority();
        }
        if (runnable instanceof PriorityFuture) {
            return ((PriorityFuture<?>) runnable).getPriority();
        }
        return 0;
    }
}
