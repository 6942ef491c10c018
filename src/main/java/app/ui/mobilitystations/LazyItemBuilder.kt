/*
 * Draws one tappable "add favorite" row for a lazy list: an icon and a label inside a rounded,
 * tinted box, then a divider below. A tap anywhere on the tinted area calls the onClick supplied
 * at construction, so the owner decides what adding a favorite does.
 */
package app.ui.mobilitystations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentColors
import app.theme.localColors
import hu.torsalor.menetrend.R

class LazyItemBuilder(val onClick: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // Modifier order matters here: the first 12dp padding lies outside the clip and
        // background, which gives a margin. Clickable comes after the clip, so the press ripple
        // keeps the rounded shape. The inner padding comes last, so the whole tinted box is
        // tappable. heightIn(56.dp) sets only a minimum height.
        Row(
            modifier = Modifier
                .padding(12.dp)
                .heightIn(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(currentColors().listItemBackgroundColor)
                .clickable {
                    onClick()
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Null contentDescription marks the icon as decorative; the label beside it carries
            // the meaning.
            Icon(
                painter = painterResource(id = R.drawable.baseline_add_circle_outline_24),
                contentDescription = null,
                modifier = Modifier.padding(4.dp).align(Alignment.CenterVertically),
                tint = localColors.current.secondaryTextColor,
            )

            // weight(1f) gives the label all the row width left over after the icon.
            Text(
                text = stringResource(R.string.lbl_add_favorite),
                modifier = Modifier.weight(1f).padding(horizontal = 6.dp, vertical = 2.dp),
                color = localColors.current.secondaryTextColor,
                fontSize = 15.sp,
                lineHeight = 19.sp,
            )
        }

        // The divider is emitted after the Row, outside its margin and rounded background.
        Divider(color = localColors.current.dividerColor)
    }
}
