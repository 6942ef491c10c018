/*
 * Inflates a layout as a StaticMapView and sets its attribution to the left or right side when
 * AndroidView creates the view.
 */
package app.ads4

import android.content.Context
import android.view.LayoutInflater
import app.ads3.AdManager
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView
import hu.torsalor.menetrend.R

class StaticMapViewFactory(
    private val inspectionMode: Boolean
) : (Context) -> StaticMapView {
    /**
     * The cast throws ClassCastException if the layout root is not a StaticMapView. The view is
     * inflated without a parent.
     */
    override fun invoke(context: Context): StaticMapView = (LayoutInflater.from(context)
        .inflate(R.layout.layout_visual_effect_overlay, null, false) as StaticMapView).apply {
            // In inspection mode the attribution goes right without consulting AdManager.
            // Otherwise it goes left only when shouldShowAds is true.
            setAttributionPosition(
                if (inspectionMode) {
                    StaticMapView.Alignment.RIGHT
                } else {
                    if (AdManager.shouldShowAds()) {
                        StaticMapView.Alignment.LEFT
                    } else {
                        StaticMapView.Alignment.RIGHT
                    }
                }
            )
        }
}
