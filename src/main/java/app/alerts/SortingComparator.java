/*
 * Adapts a two-argument function to a Comparator, and the id picks the cast: id 0 treats sorter as
 * a SortKeyFunction, and any other id as a PlaceDistanceComparator. The sorter's type must match
 * the id or the cast throws.
 */
package app.alerts;

import app.ui.mobilitystations.PlaceDistanceComparator;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class SortingComparator implements Comparator {
    public final int id;
    public final Function2 sorter;

    public SortingComparator(Function2 function2, int id) {
        this.id = id;
        this.sorter = function2;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (this.id) {
            case 0:
                return ((Number) ((SortKeyFunction) this.sorter).invoke(lhs, rhs)).intValue();
            default:
                return ((Number) ((PlaceDistanceComparator) this.sorter).invoke(lhs, rhs)).intValue();
        }
    }
}
