/*
 * Holds a full set of label styling values and gives them value semantics. Two instances are equal
 * only when they have the same runtime class and every constructor property matches. hashCode
 * folds in the same fourteen properties, so equal instances produce equal hashes and can serve as
 * set members or map keys.
 */
package app.style

import graphics.Alignment
import graphics.Gravity
import graphics.Paint

class LabelStyle(
    val title: String,
    val entries: List<*>,
    val position: Int,
    val background: Paint?,
    val width: Float,
    val border: Paint?,
    val borderWidth: Float,
    val padding: Float,
    val gravity: Gravity,
    val alignment: Alignment,
    val marginStart: Float,
    val marginTop: Float,
    val marginEnd: Float,
    val marginBottom: Float,
) : StyleNode() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check means a subclass instance never equals
        // a LabelStyle, which keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        other as LabelStyle

        if (title != other.title) return false
        if (background != other.background) return false
        if (width != other.width) return false
        if (border != other.border) return false
        if (borderWidth != other.borderWidth) return false
        if (padding != other.padding) return false
        if (gravity != other.gravity) return false
        if (alignment != other.alignment) return false
        if (marginStart != other.marginStart) return false
        if (marginTop != other.marginTop) return false
        if (marginEnd != other.marginEnd) return false
        if (marginBottom != other.marginBottom) return false
        if (position != other.position) return false
        // entries is compared through the list's own equals, so both element order and element
        // equality count.
        if (entries != other.entries) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold: a null paint contributes 0, and position, already an Int,
        // is added directly without calling hashCode.
        var result = title.hashCode()
        result = 31 * result + entries.hashCode()
        result = 31 * result + (background?.hashCode() ?: 0)
        result = 31 * result + width.hashCode()
        result = 31 * result + (border?.hashCode() ?: 0)
        result = 31 * result + borderWidth.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + gravity.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + marginStart.hashCode()
        result = 31 * result + marginTop.hashCode()
        result = 31 * result + marginEnd.hashCode()
        result = 31 * result + marginBottom.hashCode()
        result = 31 * result + position
        return result
    }
}
