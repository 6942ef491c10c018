/*
 * Routes a click by actionId, and the payload must be of the type that branch expects or the cast
 * throws. Action 0 builds and shows a map style picker for a CommonMapFragment. Action 1 moves a
 * route schedule screen to the opposite stop or opens its lines dialog. Any other id opens the
 * donation screen from MainActivity. Each branch reports the click to Analytics before doing
 * anything else.
 */
package app.map

import analytics.Analytics
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import app.ui.schedules.RouteSchedulesFragment
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity
import maptype.DefaultMapState
import maptype.DefaultMapStateClickListener
import maptype.MapState
import maptype.MapTypeSelector
import maptype.NamedMapState
import maptype.NamedMapStateClickListener
import maptype.OpenMapState
import maptype.OpenMapStateClickListener
import maptype.ClosedMapState
import transit.impl.vegas.model.NativeStop

/**
 * actionId selects the branch in onClick, and payload is cast to that branch's type.
 */
class ActionClickListener(
    val actionId: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val mapFragment = payload as CommonMapFragment
                Analytics.onViewClick(view)
                // Without a loaded map the click is only logged and no dialog appears.
                if (mapFragment.mapboxMap != null) {
                    val selector = MapTypeSelector(mapFragment.requireContext())
                    selector.mapType = mapFragment.mapStyleType
                    selector.listener = mapFragment
                    val builder = selector.builder
                    val layoutInflater = LayoutInflater.from(builder.context)
                    // The root is inflated without a parent and becomes the dialog content, and
                    // each entry is added to it below.
                    val linearLayout = layoutInflater.inflate(R.layout.view_map_type_selector, null, false) as ViewGroup
                    builder.setView(linearLayout)
                    // List order is display order: the default and offline styles come first,
                    // then, only where Google Maps is supported, a divider and the Google entry.
                    val state = ArrayList<MapState>()
                    state.add(NamedMapState("streets", R.string.maps_default))
                    state.add(NamedMapState("mapsforge", R.string.maps_offline))
                    if (CompatibilityUtils.isGoogleMapsSupportedByPlatform()) {
                        state.add(ClosedMapState())
                        state.add(DefaultMapState(0))
                    }

                    val map = state

                    for (mapState in map) {
                        when (mapState) {
                            is NamedMapState -> {
                                val textView = layoutInflater.inflate(R.layout.view_map_type_selector_item, linearLayout, false) as CheckedTextView
                                // Checks the entry whose key equals the current style, so a
                                // mapStyleType of "mapsforge" checks the offline entry.
                                textView.isChecked = mapState.key == selector.mapType
                                textView.setText(mapState.index)
                                // The item listener gets the selector, whose listener is the map
                                // fragment.
                                textView.setOnClickListener(NamedMapStateClickListener(selector, mapState))
                                linearLayout.addView(textView)
                            }
                            is OpenMapState -> {
                                val textView2 = layoutInflater.inflate(R.layout.view_map_type_selector_item_rtl, linearLayout, false) as TextView
                                textView2.setText(0)
                                textView2.setOnClickListener(OpenMapStateClickListener(selector, mapState))
                                linearLayout.addView(textView2)
                            }
                            is DefaultMapState -> {
                                val textView3 = layoutInflater.inflate(R.layout.view_map_type_selector_item_external, linearLayout, false) as TextView
                                textView3.setText(R.string.maps_google)
                                textView3.setOnClickListener(DefaultMapStateClickListener(selector, mapState))
                                linearLayout.addView(textView3)
                            }
                            is ClosedMapState -> {
                                val closedMapsDivider = layoutInflater.inflate(R.layout.view_map_type_selector_divider, linearLayout, false)
                                linearLayout.addView(closedMapsDivider)
                            }
                        }
                    }

                    // The dialog is shown only after every entry is in place, and the shown dialog
                    // is kept on the selector.
                    selector.dialog = builder.show()
                }
            }
            1 -> {
                val stopHeaderHolder = payload as RouteSchedulesFragment.StopHeaderHolder
                Analytics.onViewClick(view)
                val fragment = stopHeaderHolder.fragment
                // Asks the region's database for the stop opposite the current one on the
                // fragment's lines.
                val findRouteStop: NativeStop? = DatabaseProvider.getDatabase(fragment.args.regionId).findOppositeStopForLines(fragment.lineIds, fragment.stop.nativeId)
                if (findRouteStop != null) {
                    // The stop is replaced first, then the header, route, markers and both day
                    // schedules are refreshed.
                    fragment.stop = findRouteStop
                    fragment.updateStopButton()
                    fragment.updateTitle()
                    fragment.updateRouteSection()
                    fragment.updateLineMarkers()
                    fragment.todayLoader.reload()
                    fragment.tomorrowLoader.reload()
                } else {
                    // With no opposite stop, the holder's lines dialog opens instead.
                    stopHeaderHolder.openLinesDialog()
                }
            }
            else -> {
                // Logs the activity's banner toggle button rather than the clicked view.
                val mainActivity = payload as MainActivity
                Analytics.onViewClick(mainActivity.bannerToggleButton)
                mainActivity.startActivity(Intent(mainActivity, DonationActivity::class.java))
            }
        }
    }
}
