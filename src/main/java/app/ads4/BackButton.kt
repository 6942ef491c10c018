/*
 * Draws a back-arrow icon inside an IconButton. Taps run the given onClick, and the icon has no
 * accessibility label of its own.
 */
package app.ads4

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Default.ArrowBack, contentDescription = null)
    }
}
