/*
 * Wraps a composable lambda so that calling the object runs it.
 */
package app.ads4

import androidx.compose.runtime.Composable

private class ContentSlot(private val content: @Composable () -> Unit) {
    @Composable
    operator fun invoke(): Unit = content()
}
