/*
 * Mutable per-child layout data. Value equality and hashing cover weight, fill and
 * crossAxisAlignment.
 */
package ui.layout

/**
 * The flags argument is accepted but never read.
 */
class RowColumnParentData(@Suppress("UNUSED_PARAMETER") flags: Int) {

    constructor() : this(0)

    @JvmField
    var weight: Float = 0.0f

    @JvmField
    var fill: Boolean = true

    @JvmField
    var crossAxisAlignment: CrossAxisAlignment? = null

    /**
     * Float compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
     * Float hashCode.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is RowColumnParentData
                && weight.compareTo(other.weight) == 0
                && fill == other.fill
                && crossAxisAlignment == other.crossAxisAlignment)

    override fun hashCode(): Int {
        return ((weight.hashCode() * 31 + fill.hashCode()) * 31 + (crossAxisAlignment?.hashCode() ?: 0)) * 31
    }

    override fun toString(): String {
        // flowLayoutData is printed as a literal null.
        return "RowColumnParentData(weight=" + weight + ", fill=" + fill +
                ", crossAxisAlignment=" + crossAxisAlignment + ", flowLayoutData=null)"
    }
}
