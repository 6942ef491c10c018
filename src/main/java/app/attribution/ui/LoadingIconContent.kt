/*
 * Icon drawn from the ic_bookmark_progress drawable and tinted with the current LocalContentColor,
 * so it matches surrounding content such as the back button.
 */
package app.attribution.ui

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import hu.torsalor.menetrend.R

val LoadingIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_bookmark_progress),
        contentDescription = null,
        tint = LocalContentColor.current
    )
}
