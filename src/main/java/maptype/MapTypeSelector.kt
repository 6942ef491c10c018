/*
 * Acts on the choice made in a map-type dialog for a map fragment. The satellite choice opens a
 * separate activity at the current camera position. The mapsforge choice needs an installed
 * offline map package, and otherwise sends the user to the update screen. Any other choice stores
 * a preference and reloads the map style. Apart from dismissing the dialog, selectMapType does
 * nothing unless the listener is a CommonMapFragment whose mapboxMap is already set.
 */
package maptype

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.map.CommonMapFragment
import content.PackageReference
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.ui.places.SatelliteActivity
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity

class MapTypeSelector(context: Context) {

    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    var mapType: String? = null
    var listener: MapTypeListener? = null
    var dialog: AlertDialog? = null

    /**
     * "satellite" and "mapsforge" are handled specially, and any other string is treated as the
     * online map.
     */
    fun selectMapType(type: String) {
        dialog?.dismiss()
        // Returns when no listener is set; a listener of any other type throws at this cast.
        val fragment = (listener ?: return) as CommonMapFragment
        if (fragment.mapboxMap == null) {
            return
        }
        if (type == "satellite") {
            val cameraPosition = fragment.mapboxMap!!.cameraPosition
            val intent = Intent(fragment.requireContext(), SatelliteActivity::class.java).apply {
                putExtra("region_id", fragment.regionId)
                // The satellite view takes a Google Maps camera position, one zoom level closer.
                putExtra("camera_position", com.google.android.gms.maps.model.CameraPosition(
                    com.google.android.gms.maps.model.LatLng(
                        cameraPosition.target!!.latitude,
                        cameraPosition.target!!.longitude
                    ),
                    (cameraPosition.zoom + 1).toFloat(),
                    cameraPosition.tilt.toFloat(),
                    cameraPosition.bearing.toFloat()
                ))
            }
            // Returns before any preference is written, so choosing satellite leaves the stored
            // map type as it was.
            fragment.startActivityForResult(intent, 1489)
            return
        } else if (type == "mapsforge") {
            // The offline map needs the region's maps/main.map package. Without it, a toast is
            // shown, the update screen opens with that package highlighted, and nothing is stored.
            if (!ContentManager.isPackageInstalled(fragment.regionId, "maps/main.map")) {
                Toast.makeText(fragment.context, R.string.toast_store_nomap, Toast.LENGTH_SHORT).show()
                val intent = Intent(fragment.requireContext(), UpdateActivity::class.java).apply {
                    putExtra("highlighted_package", PackageReference(fragment.regionId, "maps/main.map"))
                }
                fragment.startActivity(intent)
                return
            } else {
                App.getInstance().prefs.putString("map_type", "offline")
            }
        } else {
            App.getInstance().prefs.putString("map_type", "online")
        }
        // The offline and online paths both reset map_online_type to normal before the style
        // reloads.
        App.getInstance().prefs.putString("map_online_type", "normal")
        fragment.loadMapStyle()
    }

    interface MapTypeListener
}
