/*
 * Draws the postpone label for a secondary button: pulsing dots at 40% opacity of the secondary
 * text color while loading, otherwise the uppercased postpone string in bold 15sp.
 */
package app.consent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

@Composable
fun RowScope.SecondaryButtonContent(loading: Boolean) {
    if (loading) {
        PulsingDots(
            color = localColors.current.onboardingSecondaryButtonTextColor.copy(alpha = 0.4f),
        )
    } else {
        // Unlike ActionButtonContent, no lineHeight is set here, so the text keeps its style's
        // default line height.
        Text(
            text = stringResource(R.string.postpone).uppercase(),
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
            letterSpacing = 0.09.em,
        )
    }
}
