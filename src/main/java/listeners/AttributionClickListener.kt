package listeners

import app.staticmap.StaticMapData
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView
import maps.Attribution

/**
 * Hands a tap on a static map's attribution to the card's onAttributionClick lambda, which
 * StaticMapViewUpdater sets on the view when the card is clickable.
 */
class AttributionClickListener(
    private val onAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
) : StaticMapView.AttributionClickListener {
    /**
     * Only forwards the tap; what it does is decided entirely by the lambda given at construction.
     */
    override fun onAttributionClick(map: StaticMapData, attributions: List<Attribution>) {
        onAttributionClick.invoke(map, attributions)
    }
}
