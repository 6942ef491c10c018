/*
 * Keeps composable lambdas as top-level values, each created once. lambda1 passes c1_2.a an image
 * from b_2.a, a Modifier from g_2.k with 18.dp and the theme's informationAccentColor. The other
 * two each show a CloseButton with an empty trailing lambda.
 */
package app.ui2

import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import R.c1_2

import L0.b_2

import app.theme.ThemeDefaults

val lambda1: @Composable () -> Unit = {
    c1_2.a(
        // drawable resource id
        b_2.a(2131231055),
        null,
        g_2.k(Modifier, 18.dp),
        ThemeDefaults.localColors.current.informationAccentColor
    )
}

private val closeButtonContent: @Composable () -> Unit = {
    CloseButton(Modifier) { }
}

private val secondCloseButtonContent: @Composable () -> Unit = {
    CloseButton(Modifier) { }
}
