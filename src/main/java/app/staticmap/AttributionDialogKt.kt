/*
 * Logs a UI interaction, then shows a dialog listing each attribution's title; taps on an item go
 * to AttributionClickListener, which receives the same attributions and the activity.
 */
@file:JvmName("AttributionDialogKt")

package app.staticmap

import analytics.Analytics
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import hu.torsalor.menetrend.R
import maps.Attribution

fun showAttributions(activity: FragmentActivity, data: StaticMapData, attributions: List<Attribution>) {
    Analytics.logUiInteraction("static_map_attribution")
    // The titles keep the list's order, so an item's position in the dialog matches its index in
    // attributions.
    val attrStr = attributions.map(Attribution::title)
        .toTypedArray<CharSequence>()
    AlertDialog.Builder(activity)
        .setTitle(R.string.attribution_title)
        .setItems(
            attrStr,
            AttributionClickListener(attributions, activity)
        )
        .show()
}
