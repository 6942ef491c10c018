/*
 * Icon button showing LoadingIconContent; a tap calls onBackClick.
 */
package app.attribution.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackButtonContent(onBackClick : () -> Unit) {
    IconButton(onBackClick, content = LoadingIconContent)
}
