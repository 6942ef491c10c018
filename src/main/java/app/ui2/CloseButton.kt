/*
 * Draws a rounded information bubble: a row holding an info icon and the guide text, with a close
 * icon button pinned to the top-right corner that calls onCloseClick. Colors come from the theme
 * through localColors. The caller's modifier is applied after the full width and the 12 by 6 dp
 * outer padding, but before clip, background and border. So whatever it sets takes effect inside
 * that outer margin, and the bubble styling is drawn within it.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
) {
    val colors = localColors.current

    // Clip and border share the 12 dp corner radius, and the background uses RectangleShape, so
    // the rounded fill comes from the clip; the border is the accent color at 60% alpha.
    val bubbleModifier = Modifier
        .fillMaxWidth()
        .padding(12.dp, 6.dp)
        .then(modifier)
        .clip(RoundedCornerShape(12.dp))
        .background(
            colors.informationBackgroundColor,
            RectangleShape
        )
        .border(
            1.dp,
            colors.informationAccentColor.copy(0.6f),
            RoundedCornerShape(12.dp)
        )

    // A Box lets the close button overlay the row instead of taking a slot inside it.
    Box(
        modifier = bubbleModifier
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 8.dp),
            verticalAlignment = Alignment.CenterVertically)
        {
            // With a null contentDescription, accessibility services skip this icon; the 1 dp
            // downward offset nudges it relative to the text.
            Icon(
                painter = painterResource(R.drawable.icon_info_md),
                contentDescription = null,
                modifier = Modifier.size(24.dp).offset(y = 1.dp),
                tint = colors.informationAccentColor
            )

            // The text is resolved from the guide_info string resource.
            val gi = stringResource(R.string.guide_info)

            // The 24 dp end padding leaves room under the close button, which overlaps the row's
            // top-right corner.
            Text(
                text = gi,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 12.dp, end = 24.dp),
                color = colors.informationTextColor,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
        }

        // Aligned TopEnd and offset 4 dp right and 2 dp up, so it sits slightly past the corner of
        // the bubble's content.
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(4.dp, (-2).dp)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null
            )
        }
    }
}
