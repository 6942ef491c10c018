/*
 * Shows a banner ad slot in Compose: an Android ad view created through AdManager sits over a
 * placeholder, with a "Remove ads" button below it. Three remembered state flags, written by the
 * ad listener callbacks, decide what is shown. Until the first load the slot shows a bordered "Ad"
 * label, after a failure with nothing loaded it shows an ActionRow, and the button appears once
 * any ad has loaded or when the caller asks for it. Each callback also logs an analytics event,
 * and load and failure events get different names after the first successful load.
 */
package app.ads4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads2.AdListener
import app.ads2.AlertSize
import app.ads3.AdManager
import analytics.Analytics
import app.theme.localColors
import app.theme.adLabelBackgroundColor
import hu.torsalor.menetrend.R

/**
 * adUnit and adSizeClass are read only when the ad view is first created; onMembershipClick is
 * shared by the failure row and the "Remove ads" button.
 */
@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
    adUnit: String,
    adSizeClass: AlertSize,
    showAdContent: Boolean,
    onMembershipClick: () -> Unit
) {

    // Set by the first successful load and never cleared here, so it also serves as the "has
    // loaded before" flag that picks the analytics event names below.
    var showUnlockButton by remember { mutableStateOf(false) }
    var adFailed by remember { mutableStateOf(false) }

    // Cleared on load and never set back, so an error that comes after a load leaves the ad view
    // showing instead of the failure row.
    var placeHolderVisible by remember { mutableStateOf(true) }

    Column(Modifier.fillMaxWidth().then(modifier)) {

        // The placeholder comes before the AndroidView in this Box, so the ad view is drawn over
        // it; matchParentSize gives the placeholder the size of the ad view, whose minimum height
        // is set to the expected ad height.
        Box(Modifier.fillMaxWidth()) {

            if (placeHolderVisible) {
                // Reached only while no ad has loaded, so an error turns the empty slot into the
                // membership row.
                if (adFailed) {
                    ActionRow(
                        Modifier.matchParentSize().padding(start = 12.dp, end = 12.dp),
                        true,
                        false,
                        onClick = onMembershipClick
                    )
                } else {
                    val colors = localColors.current
                    Column(
                        modifier = Modifier.matchParentSize().padding(start = 12.dp, end = 12.dp)
                            .border(
                                1.dp,
                                color = colors.adPlaceHolderBackgroundColor,
                                shape = RoundedCornerShape(8.dp)
                            ),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "Ad",
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(colors.adLabelBackgroundColor)
                                .padding(horizontal = 5.dp, vertical = 3.dp),
                            color = colors.material.onSurface,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 13.sp
                        )
                    }
                }
            }

            // The factory runs when this view enters composition and update is empty, so later
            // changes to adUnit or adSizeClass do not rebuild the ad.
            AndroidView(
                factory = { context ->
                    val adContainer = LayoutInflater.from(context)
                        .inflate(R.layout.ad_view, null, false) as ViewGroup
                    adContainer.minimumHeight = AdManager.adManager.getAdHeight(context, adSizeClass)

                    AdManager.createAdView(
                        adContainer,
                        adUnit,
                        adSizeClass,
                        object : AdListener {
                            override fun onAdOpened() {
                                Analytics.logAdEvent("ad_opened")
                            }

                            override fun onAdClicked() {
                                Analytics.logAdEvent("ad_clicked")
                            }

                            override fun onAdClosed() {
                                Analytics.logAdEvent("ad_closed")

                            }

                            override fun onAdLoaded() {
                                // Example: the first load logs ad_loaded and sets
                                // showUnlockButton, so any further load in the same banner logs
                                // ad_reloaded.
                                if (!showUnlockButton) {
                                    Analytics.logAdEvent("ad_loaded")
                                } else {
                                    Analytics.logAdEvent("ad_reloaded")
                                }
                                showUnlockButton = true
                                placeHolderVisible = false
                            }

                            override fun onAdError(errorCode: Int) {
                                adFailed = true
                                // Only the event name depends on showUnlockButton; an error code
                                // of 3 before any load is logged as ad_failed_to_load_3.
                                if (!showUnlockButton) {
                                    Analytics.logAdEvent("ad_failed_to_load_$errorCode")
                                } else {
                                    Analytics.logAdEvent("ad_failed_to_reload_$errorCode")
                                }
                            }
                        }
                    )
                    adContainer
                },
                modifier = Modifier.fillMaxWidth(),
                update = {}
            )
        }

        // Visible when an ad has loaded at least once or when the caller passes showAdContent, and
        // aligned to the end of the column.
        AnimatedVisibility(
            visible = showUnlockButton || showAdContent,
            modifier = Modifier.align(Alignment.End)
        ) {
            TextButton(
                onClick = onMembershipClick,
                modifier = Modifier.padding(
                    start = 8.dp,
                    end = 8.dp
                ),
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary),
                contentPadding = ButtonDefaults.TextButtonContentPadding
            ) {
                Text("Remove ads")
            }
        }
    }
}
