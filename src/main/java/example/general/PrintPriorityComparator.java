/*
 * Orders print operations by ascending priority value: with priorities 5 and 10, compare returns
 * -5 and the 5 is taken first.
 */
package example.general;

import java.util.Comparator;

public class PrintPriorityComparator<T extends BasePrintOperation> implements Comparator<T> {

    public PrintPriorityComparator() {
    }

    public int compare(T lhs, T rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }

        if (lhs == null) {
            return -1;
        }

        if (rhs == null) {
            return 1;
        }

        return (lhs.getPriority() - rhs.getPriority());

    }

}
