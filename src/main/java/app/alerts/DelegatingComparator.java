/*
 * Adapts a ReducerFunction to a Comparator by returning its numeric result as the comparison; with
 * id 0 this orders alerts by ascending start time.
 */
package app.alerts;

import java.util.Comparator;

public final class DelegatingComparator implements Comparator {
    public final ReducerFunction reducer;

    public DelegatingComparator(ReducerFunction reducerFunction) {
        this.reducer = reducerFunction;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Number) this.reducer.invoke(lhs, rhs)).intValue();
    }
}
