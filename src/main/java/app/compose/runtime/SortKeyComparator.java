/*
 * Orders SortKey objects by their key field through Comparisons.compare; an argument of any other
 * type fails the cast with ClassCastException.
 */
package app.compose.runtime;

import java.util.Comparator;

import ordering.Comparisons;

public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        SortKey sortKey = (SortKey) o;
        SortKey sortKey2 = (SortKey) o1;
        return Comparisons.compare(sortKey.key, sortKey2.key);
    }
}
