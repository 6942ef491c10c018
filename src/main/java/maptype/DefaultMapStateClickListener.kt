package maptype

import android.view.View

/**
 * The Google Maps row: opens the satellite view, which MapTypeSelector starts for "satellite".
 */
class DefaultMapStateClickListener(val selector: MapTypeSelector, val state: DefaultMapState) : View.OnClickListener {
    override fun onClick(view: View) {
        // The key is fixed: every DefaultMapState row opens the satellite view.
        selector.selectMapType("satellite")
    }
}
