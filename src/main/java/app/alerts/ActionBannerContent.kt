/*
 * Builds one lazy-list item: a rounded, tinted banner row with an icon and a text label that calls
 * action when tapped, returned as a composable lambda for use as an item's content. The order of
 * the modifiers matters. The first padding comes before the clip and background, so it acts as an
 * outer margin. The click area and ripple then cover only the clipped, colored shape, and the
 * inner padding keeps the content away from its edges.
 */
package app.alerts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import app.theme.currentColors
import hu.torsalor.menetrend.R

/**
 * Clickable banner row item with an icon and a label.
 */
fun ActionBannerContent(
    action: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Row(
        Modifier.animateItem()
            .padding(12.dp, 12.dp, 12.dp, 0.dp)
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(currentColors().informationBackgroundColor)
            .clickable(onClick = action)
            .padding(12.dp, 8.dp, 12.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // A null content description marks the icon as decorative for accessibility services, so
        // only the label carries the meaning.
        Icon(
            painterResource(R.drawable.alerts_action_banner_icon),
            null,
            Modifier.padding(4.dp).align(Alignment.CenterVertically),
            tint = localColors.current.informationAccentColor
        )
        // weight(1f) gives the label all the width the icon leaves, so long text wraps inside the
        // row. The row's 56dp minimum height grows to fit the wrapped lines.
        Text(
            stringResource(R.string.alerts_action_banner_text),
            Modifier.weight(1f).padding(6.dp, 2.dp, 6.dp, 2.dp),
            color = localColors.current.informationAccentColor,
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}
