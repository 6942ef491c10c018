/*
 * Wraps a DistanceSortComparator as a java.util.Comparator, unboxing the Number it returns to the
 * int compare result.
 */
package ui.main.vehicles;

import java.util.Comparator;

public final class IntComparatorAdapter implements Comparator {
    public final DistanceSortComparator delegate;

    public IntComparatorAdapter(DistanceSortComparator displayValueProvider) {
        this.delegate = displayValueProvider;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Object first = obj;
        DistanceSortComparator comparator = this.delegate;
        Object invoke = comparator.invoke(first, obj2);
        // A null or non-Number result would fail here with an exception.
        return ((Number) invoke).intValue();
    }
}
