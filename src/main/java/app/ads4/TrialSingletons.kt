/*
 * Holds the composable lambdas used as button contents and as a sample of the purchase panel.
 * Keeping them in an object means one instance of each, which PurchaseOptions hands to its
 * buttons. Both section lambdas render the same panel with the second button shown and empty
 * handlers.
 */
package app.ads4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R

object TrialSingletons {
    /**
     * The 4dp end padding separates the checkmark from the label, and align works only because
     * Button calls this lambda with a RowScope receiver.
     */
    val trialButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 4.dp)
                .align(Alignment.CenterVertically),
        )

        Text(
            text = stringResource(R.string.trial_button),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 19.sp,
        )
    }

    /**
     * Text only, with no icon, in the same 15sp bold style as the first label, so both buttons
     * match in height.
     */
    val trialButtonSecondary: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.accept_button),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 19.sp,
        )
    }

    val TrialSection: @Composable () -> Unit = {
        ScaffoldFunctionTrial()
    }

    val TrialSectionPreview: @Composable () -> Unit = {
        ScaffoldFunctionTrial()
    }
}

/**
 * Passes showTrial = true so both buttons appear; their click handlers do nothing.
 */
@Composable
private fun ScaffoldFunctionTrial() {
    PurchaseOptions(modifier = Modifier, showTrial = true, onPurchaseClick = {
    }, onTrialClick = {
    })
}
