/*
 * A full-width row of three icon buttons for edit, share and delete, separated by 8 dp spacers.
 * Each button invokes its matching constructor callback when tapped. The edit button passes its
 * string resource as text, while share and delete pass theirs as contentDescription.
 */
package app.steps

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hu.torsalor.menetrend.R

class ActionButtonsContent(val onEdit: () -> Unit, val onShare: () -> Unit, val onDelete: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The fraction 1f makes the row span the full available width. The padding is asymmetric:
        // 12 dp on each side, 4 dp above and 8 dp below.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 8.dp)
        ) {
            val title = stringResource(R.string.edit)
            // The callback is copied into a local before the click lambda captures it. That lambda
            // calls it with no arguments.
            val onClick = onEdit
            drawIconText(
                painter = painterResource(R.drawable.ic_edit),
                text = title,
                onClick = { onClick() },
            )

            Spacer(Modifier.width(8.dp))

            drawIconText(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = stringResource(R.string.share),
                onClick = { onShare() },
            )

            Spacer(Modifier.width(8.dp))

            drawIconText(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = stringResource(R.string.delete),
                onClick = { onDelete() },
            )
        }
    }
}
