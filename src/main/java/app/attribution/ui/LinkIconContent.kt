package app.attribution.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * Inline link icon shown in place of the "icon" placeholder of the attribution text.
 */
internal val LinkIconContent: @Composable (String) -> Unit = {
    Icon(
        modifier = Modifier.size(with(LocalDensity.current) { 16.sp.toDp() }),
        painter = painterResource(R.drawable.link_variant_24px),
        contentDescription = null,
        tint = localColors.current.textLinkColor
    )
}
