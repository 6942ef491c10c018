/*
 * Keeps composable lambdas as object fields so one instance of each is reused: an empty RowScope
 * slot and a purchase icon tinted with the surrounding content color.
 */
package app.ads4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import hu.torsalor.menetrend.R

object PurchaseSingletons {
    val placeholderContent: @Composable RowScope.() -> Unit = {
        Unit
    }

    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_button_purchase),
            contentDescription = null,
            tint = LocalContentColor.current,
        )
    }
}
