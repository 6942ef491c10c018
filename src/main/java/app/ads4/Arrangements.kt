package app.ads4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Arrangements {
    // Packs items from the start and gives all remaining space in front of the last item.
    val endArrangement = object : Arrangement.Vertical {
        override val spacing: Dp = 0.dp

        override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
            // A negative value means the items overflow, and the last item then moves up over the
            // ones before it. Example: totalSize 100 and sizes [20, 30] give positions [0, 70].
            val emptySpace = totalSize - sizes.sum()

            var x = 0
            // With a single item it is the last one, so it lands at emptySpace, flush with the
            // bottom.
            sizes.forEachIndexed { i, size ->
                if (i == sizes.lastIndex) {
                    outPositions[i] = x + emptySpace
                } else {
                    outPositions[i] = x
                    x += size
                }
            }
        }
    }
}
