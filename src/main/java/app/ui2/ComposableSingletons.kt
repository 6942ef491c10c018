package app.ui2

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.material.Icon

import androidx.compose.ui.res.painterResource

import app.theme.localColors

/**
 * Draws the drawable resource at 18 dp, tinted with informationAccentColor.
 */
val lambda1: @Composable () -> Unit = {
    Icon(
        // drawable resource id
        painterResource(2131231055),
        null,
        Modifier.size(18.dp),
        localColors.current.informationAccentColor
    )
}

/**
 * Close button whose click does nothing.
 */
private val closeButtonContent: @Composable () -> Unit = {
    CloseButton(null) { }
}

private val secondCloseButtonContent: @Composable () -> Unit = {
    CloseButton(null) { }
}
