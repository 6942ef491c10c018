/*
 * Builds the content of a permission button: the location or notification permission title, chosen
 * by isLocation, upper-cased with the root locale so casing does not vary with device language, in
 * 15sp medium text.
 */
package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.util.Locale
import hu.torsalor.menetrend.R

internal fun buttonTextContent(
    isLocation: Boolean
): @Composable RowScope.() -> Unit = {
    val permissionName =
        stringResource(
            if (isLocation) {
                R.string.title_location_permission
            } else {
                R.string.title_notification_permission
            },
        ).uppercase(Locale.ROOT)
    Text(
        text = permissionName,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.sp,
    )
}
