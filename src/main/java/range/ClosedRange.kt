package range

/**
 * A range of values of type `T`.
 */
public interface ClosedRange<T : Comparable<in T>> {
    /**
     * The minimum value in the range.
     */
    public abstract val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public abstract val endInclusive: T
}
