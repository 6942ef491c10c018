/*
 * Holds shared composable lambdas for a retry prompt: one draws the styled retry label from string
 * resources, the other shows ErrorWithRetry with a fixed message.
 */
package app.ads4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ButtonSingletons {
    val loremButtonContent: @Composable RowScope.() -> Unit = {
        Lorem()
    }

    val LoremSection: @Composable () -> Unit = {
        val someCallbackSomeCallback = remember { {} }
        ErrorWithRetry(errorMessage = "Lorem ipsum dolor sit amet.", onRetryClicked = someCallbackSomeCallback)
    }
}

@Composable
private fun Lorem() {
    Text(
        text = stringResource(R.string.retry_button),
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.sp,
        lineHeight = 21.sp,
    )
}
