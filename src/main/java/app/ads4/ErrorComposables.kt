/*
 * Supplies three full-width placeholder composables: a plain message, a message with an icon and a
 * retry button, and a centred spinner. ErrorText takes its colour from material MaterialTheme,
 * while ErrorWithRetry reads its colours from localColors, so the two follow different theme
 * sources.
 */
package app.ads4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * By default it shows R.string.no_data centred, with 32.dp of padding at the sides and 96.dp above
 * and below the text.
 */
@Composable
fun ErrorText(
    text: String = stringResource(R.string.no_data),
    textAlign: TextAlign = TextAlign.Center,
    horizontalPadding: Dp = 32.dp,
    verticalPadding: Dp = 96.dp,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    ) {
        Text(
            text,
            modifier = Modifier.fillMaxWidth(),
            color = androidx.compose.material.MaterialTheme.colors.onSurface,
            fontSize = 15.sp,
            textAlign = textAlign,
            lineHeight = 19.sp,
        )
    }
}

@Composable
fun ErrorWithRetry(
    text: String?,
    onRetryClick: () -> Unit,
) {
    // A null or empty message draws nothing at all, not even the retry button, so a caller cannot
    // offer a retry without text.
    if (text.isNullOrEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 72.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the text
        // below it.
        Icon(
            painter = painterResource(R.drawable.ic_sad),
            tint = localColors.current.errorTextColor,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp),
        )

        Text(
            text,
            modifier = Modifier.run {
                // The 18.dp top padding and 24.dp bottom padding set the gaps to the icon above
                // and the button below.
                fillMaxWidth()
                    .padding(top = 18.dp, bottom = 24.dp)
            },
            color = localColors.current.errorTextColor,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )

        // The button has a fixed 96.dp width and at least 48.dp of height. The 24.dp corner radius
        // is half that minimum height, so at that height the ends are fully round.
        Button(
            onClick = onRetryClick,
            modifier = Modifier.run {
                width(96.dp).heightIn(min = 48.dp)
            },
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.textButtonColors(
                containerColor = localColors.current.errorButtonColor,
                contentColor = localColors.current.errorButtonTextColor,
            ),
        ) {
            Text(stringResource(R.string.retry))
        }
    }
}

@Composable
fun LoadingIndicator() {
    // Uses the same 32.dp and 72.dp outer padding as ErrorWithRetry, so the loading and error
    // views share the same margins.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 72.dp),
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(44.dp),
        )
    }
}
