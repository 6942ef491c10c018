/*
 * Contract for a modifier element that measures its content under constraints given as a raw Long.
 * It also reports minimum and maximum intrinsic width and height, each for a given size on the
 * other axis.
 */
package app.ui.compose

import androidx.compose.ui.Modifier
import node.IntrinsicMeasureScope

public interface MeasureModifier : Modifier.Element {
    fun measure(measureScope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult

    fun maxIntrinsicHeight(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, width: Int): Int

    fun maxIntrinsicWidth(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, height: Int): Int

    fun minIntrinsicHeight(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, width: Int): Int

    fun minIntrinsicWidth(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, height: Int): Int
}
