package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import android.os.Parcelable
import com.mapbox.geojson.LineString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The shape of a walk or bike summary or leg as the planner sends it: an encoded polyline under
 * "points", as the same backend's trip details send theirs (TransitPolyline), decoded once into
 * the [lineString] that the map draws and fits its camera to.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class EncodedGeometry(
    @Json(name = "points") val points: String,
) : Parcelable {

    /** Decoded with precision 5, as TransitRequestHandler decodes the backend's polylines. */
    @IgnoredOnParcel
    @JvmField
    val lineString: LineString = LineString.fromPolyline(points, 5)
}
