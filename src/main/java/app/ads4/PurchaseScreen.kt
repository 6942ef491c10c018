/*
 * Lays out an offer panel for removing ads: a centered icon-and-title row, a dimmed description,
 * and a row of one or two buttons. Colors come from the theme's local color set and the shared
 * accent swatch, and text comes from string resources. The caller supplies both click handlers and
 * decides through showTrial whether the second button appears. Button contents are the shared
 * lambdas from TrialSingletons.
 */
package app.ads4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import app.theme.ColorSwatches
import app.theme.accent
import app.theme.trialButtonColor
import app.theme.trialButtonContentColor
import hu.torsalor.menetrend.R

/**
 * Nothing is remembered here, so each recomposition rebuilds the panel from the arguments, and
 * clicks go straight to the caller's lambdas.
 */
@Composable
fun PurchaseOptions(
    modifier: Modifier,
    showTrial: Boolean,
    onPurchaseClick: () -> Unit,
    onTrialClick: () -> Unit,
) {
    // Padding is 32dp on each side and 36dp top and bottom, so on a 360dp wide screen the children
    // get 296dp of width.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 32.dp, vertical = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
            ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has a null content description and is tinted with the secondary text
                // color, while the title beside it uses the primary text color.
                Icon(
                    painter = painterResource(R.drawable.ic_button_remove_ads),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = localColors.current.secondaryTextColor,
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = stringResource(R.string.ads_remove),
                    fontSize = 15.sp,
                    color = localColors.current.primaryTextColor,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp,
                )
            }
            // The description uses the primary text color at 80% alpha, so it follows theme
            // changes while staying lighter than the title.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 16.dp),
                text = stringResource(R.string.ads_remove_description),
                fontSize = 15.sp,
                color = localColors.current.primaryTextColor.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
            )
            // Arrangement.Center keeps the buttons grouped in the middle: with showTrial false the
            // lone button is centered, with it true both buttons and the 12dp spacer are centered
            // together.
            Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            ) {
                // The button is at least 80dp wide and 40dp high and grows with longer labels. Its
                // content lambda uses RowScope to align the checkmark vertically.
                Button(
                    onClick = onPurchaseClick,
                    modifier = Modifier
                        .widthIn(min = 80.dp)
                        .heightIn(min = 40.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ColorSwatches.accent,
                        contentColor = Color.White,
                    ),
                    content = TrialSingletons.trialButtonContent,
                )
                // When showTrial is false, neither the spacer nor the second button is composed,
                // so no gap is left.
                if(showTrial) {
                    Spacer(Modifier.width(12.dp))
                    // Its colors come from the local theme colors, not the fixed accent and white
                    // of the first button, so they can differ between themes.
                    Button(
                        onClick = onTrialClick,
                        modifier = Modifier
                            .widthIn(min = 80.dp)
                            .heightIn(min = 40.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = localColors.current.trialButtonColor,
                            contentColor = localColors.current.trialButtonContentColor,
                        ),
                        content = TrialSingletons.trialButtonSecondary,
                    )
                }
        }
    }
}
