/*
 * Fold step that ignores the element and returns the count plus one.
 */
package app.flow;

public final class CountingReducer implements gb.p_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Integer.valueOf(((Integer) obj).intValue() + 1);
    }
}
