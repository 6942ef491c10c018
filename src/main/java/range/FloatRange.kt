/*
 * Describes a float range that always starts at 0 and has an inclusive end. It is empty when the
 * end is negative or NaN, and equality, hashing and text all follow that emptiness.
 */
package range

public class FloatRange public constructor (public val end: Float) : ClosedRange<Float> {

    override val endInclusive: Float
        public get() = end

    override val start: Float
        public get() = 0.0F

    public fun isEmpty(): Boolean {
        // Written as a negation so that NaN, which fails every comparison, counts as empty.
        return !(0.0F <= end)
    }

    public fun lessThanOrEqual(a: Comparable<*>, b: Comparable<*>): Boolean {
        return (a as Number).toFloat() <= (b as Number).toFloat()
    }

    override fun equals(other: Any?): Boolean {
        if (other is FloatRange) {
            return (isEmpty() && other.isEmpty()) || (end == other.end)
        }
        return false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 0.0F.hashCode() * 31 + end.hashCode()
    }

    override fun toString(): String {
        return "0.0.." + end
    }
}
