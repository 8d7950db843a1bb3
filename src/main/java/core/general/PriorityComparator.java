package core.general;

import core.base.BaseOperation;

import java.util.Comparator;

/**
 * Orders OperationManager's queue the way PrintPriorityComparator orders the print queue: the
 * smaller priority value runs first.
 */
public class PriorityComparator<T extends BaseOperation> implements Comparator<T> {

    @Override
    public int compare(T lhs, T rhs) {
        return lhs.getPriority() - rhs.getPriority();
    }
}
