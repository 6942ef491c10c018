/*
 * Builds the Compose content of an agency details bottom sheet. agencySection lays out a rounded
 * surface holding the agency name and up to three clickable rows, and linkRow draws each row. A
 * row appears only when its AgencyInfo field is non-blank. The code field is shown as a formatted
 * phone number, the url field with its scheme and trailing slashes removed, and the shortName
 * field as a fixed fare label. No click is handled here: each row just calls the lambda the caller
 * passed in for it.
 */
package agency.details

import android.telephony.PhoneNumberUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R
import app.theme.AppTheme
import app.theme.localColors
import app.theme.currentColors
import app.transit.data.AgencyInfo
import java.util.regex.Pattern

/**
 * The whole full-width row, padding included, is the click target. The icon and the text share the
 * accent colour read from the localColors composition local.
 */
@Composable
fun linkRow(
    text: String,
    icon: Painter,
    contentDescription: String?,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription, tint = localColors.current.legacyAccentColor)
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = localColors.current.legacyAccentColor,
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}

@Composable
fun agencySection(
    agency: AgencyInfo,
    onAgencyPhoneClick: () -> Unit,
    onAgencyUrlClick: () -> Unit,
    onAgencyFareUrlClick: () -> Unit
) {
    AppTheme {
        Surface(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            color = currentColors().bottomSheetBackgroundColor
        ) {
            // The navigation-bar insets padding keeps the last row above the system navigation bar
            // when the sheet sits at the bottom of the screen.
            Column(
                modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(top = 8.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!agency.name.isNullOrBlank()) {
                    // The isNullOrBlank check above is what makes the non-null assertion hold.
                    Text(
                        agency.name!!,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp
                    )
                }

                if (!agency.code.isNullOrBlank()) {
                    val number = run {
                        val text = agency.code!!
                        // Strips parentheses, spaces, slashes and hyphens, so a value written as
                        // +36 (1) 234-5678 becomes +3612345678.
                        val phoneUtil =
                            Pattern
                                .compile("[() /-]")
                                .matcher(text)
                                .replaceAll("")
                        // Formats against the Hungarian region, and the result can be null when
                        // the platform cannot format the number.
                        val formatted =
                            PhoneNumberUtils.formatNumber(
                                phoneUtil,
                                "hu"
                            )

                        // The platform result is used only when it exists and differs from the
                        // stripped digits. Otherwise the manual grouping below runs.
                        val formattedPhoneNumber =
                                    if( formatted != null && formatted != phoneUtil ) {
                                        formatted!!
                                    } else {
                                        // Manual grouping for Hungarian numbers; area code 1 has a single digit
                                        if (phoneUtil.startsWith("+36") == true && phoneUtil.count() >= 9) {
                                            // Index 3 is the first digit after +36, so for
                                            // +3612345678 this branch gives +36 1 234 5678.
                                            if (phoneUtil[3] == '1') {
                                                phoneUtil.slice(0..2) + " " + phoneUtil.slice(3..3) + " " + phoneUtil.slice(
                                                    4..6
                                                ) + " " + phoneUtil.substring(
                                                    7
                                                )
                                            } else {
                                                // Two-digit area codes are grouped here, so
                                                // +36301234567 becomes +36 30 123 4567. The length
                                                // check of at least 9 keeps slice(5..7) and
                                                // substring(8) in range.
                                                phoneUtil.slice(0..2) + " " + phoneUtil.slice(3..4) + " " + phoneUtil.slice(
                                                    5..7
                                                ) + " " + phoneUtil.substring(
                                                    8
                                                )
                                            }
                                        } else {
                                            // Numbers that do not start with +36, or are too
                                            // short, are shown as originally written rather than
                                            // in the stripped form.
                                            text
                                        }
                                    }

                            formattedPhoneNumber
                        }

                    linkRow(
                        number,
                        painterResource(id = R.drawable.ic_phone_24dp),
                        stringResource(R.string.agency_details_phone_number),
                        onAgencyPhoneClick
                    )
                }

                if (!agency.url.isNullOrBlank()) {
                    val url = run {
                        // Both scheme prefixes are removed wherever they occur in the string, not
                        // only at its start.
                        val urlString =
                            agency.url!!
                                .replace("http://", "")
                                .replace("https://", "")

                        // Trailing slashes are dropped, so a scheme, a host and any closing
                        // slashes display as the host alone. Only the shown text changes, since
                        // the click lambda receives no value.
                        urlString.trimEnd { it == '/' }
                    }

                    linkRow(
                        url,
                        painterResource(id = R.drawable.ic_web_24dp),
                        stringResource(R.string.agency_details_url),
                        onAgencyUrlClick
                    )
                }

                // The row is gated on shortName but shows a fixed fare label. It passes a null
                // content description, so its icon carries no description of its own.
                if (!agency.shortName.isNullOrBlank()) {
                    linkRow(
                        stringResource(R.string.agency_details_fare_url),
                        painterResource(id = R.drawable.gs_attach_money_vd_theme_24),
                        null,
                        onAgencyFareUrlClick
                    )
                }
            }
        }
    }
}
