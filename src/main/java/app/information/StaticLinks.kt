/*
 * Draws the static links screen in Compose. StaticLinksList wraps everything in AppTheme and a
 * vertically scrolling column, then emits one StaticLinkItem per configured link. Each item gets a
 * closure that reports its own link to the caller's callback. StaticLinkItem draws a rounded,
 * bordered card: a leading icon picked from the link's iconId, the localized name and description,
 * and a trailing external-link icon. Tapping anywhere on the card fires the closure.
 */
package app.information

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import app.theme.AppTheme
import app.theme.ColorSwatches.colorSwatch4
import app.theme.localColors
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.InformationConfig.StaticLinksConfig
import hu.torsalor.menetrend.config.entities.data.InformationConfig.StaticLinksConfig.StaticLink

@Composable
fun StaticLinksList(
    config: StaticLinksConfig,
    onStaticLinkClick: (StaticLink) -> Unit
) {
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // links is nullable; when it is null the column stays empty. Otherwise the items
            // appear in list order.
            config.links?.forEach { staticLink ->
                StaticLinkItem(staticLink) {
                    // Each lambda captures its own staticLink, so a tap reports the link that was
                    // tapped rather than the last one in the list.
                    onStaticLinkClick(staticLink)
                }
            }
        }
    }
}

@Composable
fun StaticLinkItem(config: StaticLink, onClick: () -> Unit) {
    val contentPadding = 12.dp
    val shape = RoundedCornerShape(size = 12.dp)
    // Modifier order matters here. The outer padding comes first, so the gap between cards is not
    // painted. clip comes before clickable, so the ripple stays inside the rounded shape. The
    // final padding(16.dp) sits inside the clickable area, which makes the whole card the touch
    // target.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp, horizontal = contentPadding)
        .clip(shape)
        .background(
            color = localColors.current.listItemBackgroundColor,
            shape = shape
        )
        .border(
            width = 1.dp,
            color = localColors.current.listItemBorderColor,
            shape = shape
        )
        .clickable(onClick = onClick)
        .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // "twitter" and "x" share one icon; any other value falls back to the generic website
        // icon, so a new or misspelled id still renders.
        val iconId = when (config.iconId) {
            "facebook" -> R.drawable.ic_facebook
            "traffic" -> R.drawable.ic_traffic
            "twitter", "x" -> R.drawable.ic_twitter
            "tickets" -> R.drawable.ic_tickets
            else -> R.drawable.ic_website
        }
        // contentDescription is null because the icons are decorative; screen readers get the
        // meaning from the texts next to them.
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = null,
            tint = colorSwatch4
        )
        // weight(1f) gives the text column all the leftover width, so long text wraps and the
        // trailing icon stays at the right edge.
        Column(modifier = Modifier
            .weight(1f)
            .padding(start = 16.dp)) {
            Text(
                text = config.name.localize(),
                fontSize = 15.sp,
                lineHeight = 19.sp,
                color = localColors.current.primaryTextColor
            )
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = config.description.localize(),
                fontSize = 14.sp,
                lineHeight = 17.sp,
                color = localColors.current.secondaryTextColor
            )
        }
        // The trailing icon uses the secondary text colour rather than the leading icon's swatch,
        // so it reads as a quieter hint.
        Icon(
            painter = painterResource(R.drawable.ic_external_link),
            contentDescription = null,
            modifier = Modifier.padding(start = 4.dp),
            tint = localColors.current.secondaryTextColor
        )
    }
}
