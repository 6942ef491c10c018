/*
 * Hosts a StaticMapView in Compose through AndroidView, creating the view with a factory and
 * applying the map data and callbacks with an updater.
 */
package app.ads4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import app.staticmap.StaticMapData
import maps.Attribution

@Composable
fun StaticMapCard(
    modifier: Modifier,
    data: StaticMapData,
    onClick: () -> Unit,
    onAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
    enabled: Boolean = true,
) {
    val inspectionMode = LocalInspectionMode.current
    // The factory is rebuilt only when inspection mode changes.
    val mapFactory = remember(inspectionMode) { StaticMapViewFactory(inspectionMode) }
    // A new updater is created whenever data, either callback, or enabled changes, so the update
    // passed to AndroidView changes along with them.
    val mapUpdater = remember(data, onClick, onAttributionClick, enabled) {
        StaticMapViewUpdater(
            enabled,
            data,
            onClick,
            onAttributionClick,
        )
    }

    AndroidView(
        factory = mapFactory,
        modifier = modifier,
        update = mapUpdater,
    )
}
