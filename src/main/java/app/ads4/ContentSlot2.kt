/*
 * Wraps a composable lambda in a new composable lambda that only invokes it.
 */
package app.ads4

import androidx.compose.runtime.Composable

fun contentSlot(content: @Composable () -> Unit): @Composable () -> Unit = {
    content()
}
