/*
 * Fills a dropdown column for one stop: an uppercased stop-name header followed by up to three
 * actions, each shown only when its condition holds. Every action first clears the shared expanded
 * state, closing the menu, then runs its own callback. Each click lambda is remembered and rebuilt
 * only when that callback changes.
 */
package app.steps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import app.theme.localColors
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import itinerary.Leg
import transit.model.Stop

@Composable
fun ColumnScope.StopMenuContent(
        stopPoint: Leg.Stop,
        onOpenMaps: () -> Unit,
        onMapsSelected: () -> Unit,
        expanded: MutableState<Boolean>,
        onDetailsClick: () -> Unit
) {
    // The name is uppercased with the first locale of the current configuration; the !! throws if
    // that locale list is empty.
    Text(
            text = stopPoint.name.uppercase(ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!),
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            color = localColors.current.informationTextColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp,
            lineHeight = 14.sp
    )
    // The Stop action needs the place to be a transit Stop; other kinds of place get no entry.
    if (stopPoint.place is Stop) {
        DropdownMenuItem(onClick = remember(onOpenMaps) {
            {
                expanded.value = false
                onOpenMaps()
            }
        }) {
            Text("Stop")
        }
    }

    // Maps appears only where the platform check passes.
    if (CompatibilityUtils.isMapsSupportedByPlatform()) {
        DropdownMenuItem(onClick = remember(onMapsSelected) {
            {
                expanded.value = false
                onMapsSelected()
            }
        }) {
            Text("Maps")
        }
    }
    // The details entry exists only when usefulLink is set, and it is labelled with that fare's
    // display name.
    stopPoint.usefulLink?.let { fareInfo ->
        DropdownMenuItem(onClick = remember(onDetailsClick) {
            {
                expanded.value = false
                onDetailsClick()
            }
        }, content = {
            MenuItemText(fareInfo)
        })
    }
}
