package example.general;

import core.general.PriorityFuture;

import java.util.Comparator;

/**
 * Orders the print queue, which holds operations queued by execute and PriorityFutures queued by
 * submit (cancel): the smaller priority value comes first.
 */
public class PrintPriorityComparator implements Comparator<Runnable> {

    public PrintPriorityComparator() {
    }

    public int compare(Runnable lhs, Runnable rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }

        if (lhs == null) {
            return -1;
        }

        if (rhs == null) {
            return 1;
        }

        return (priorityOf(lhs) - priorityOf(rhs));

    }

    private static int priorityOf(Runnable runnable) {
        if (runnable instanceof PriorityFuture) {
            return ((PriorityFuture<?>) runnable).getPriority();
        }
        return ((BasePrintOperation) runnable).getPriority();
    }

}
