/*
 * Draws a rounded bubble with the label for index, and keeps it up for a short time after the
 * caller stops asking for it. While isVisible is true, the bubble shows and the time it appeared
 * is recorded. When isVisible turns false after having been true, a coroutine holds the bubble for
 * another 500 ms.
 */
package app.ads4

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import theme.LocalAppColors

class DelayedLabel(private val labelFormatter: (Int) -> String?) {
    @Composable
    operator fun invoke(index: Int, isVisible: Boolean): Unit {
        // True only during the 500 ms hold after isVisible turns false. Setting it causes
        // recomposition, so the bubble stays up and then disappears.
        var showText by remember { mutableStateOf(false) }
        // Zero means the bubble has never been visible, so a first composition with isVisible
        // false shows nothing.
        var appearAt by remember {
            mutableLongStateOf(if (isVisible) SystemClock.elapsedRealtime() else 0L)
        }
        // The effect is keyed on isVisible, so each change restarts it and cancels any hold still
        // running.
        LaunchedEffect(isVisible) {
            if (isVisible) {
                appearAt = SystemClock.elapsedRealtime()
            } else if (appearAt != 0L) {
                showText = true
                delay(500L)
                showText = false
            }
        }
        // Stays on screen for at least 500 ms after it appeared.
        if (isVisible || showText || appearAt > SystemClock.elapsedRealtime() - 500L) {
            // A null from the formatter still draws the bubble, just with empty text.
            val label = labelFormatter(index) ?: ""
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .padding(bottom = 72.dp)
                    .sizeIn(minWidth = 72.dp, minHeight = 72.dp)
                    .background(
                        LocalAppColors.current.inverseSurface,
                        RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp, bottomEnd = 0.dp, bottomStart = 36.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = LocalAppColors.current.inverseOnSurface,
                    fontSize = 36.sp
                )
            }
        }
    }
}
