/*
 * Holds one trip summary: mode, distance, duration, departure and arrival times, optional geometry
 * and an optional planner error.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class Summary(
    @Json(name = "mode")
    public val mode: String,
    @Json(name = "distance")
    public val distance: Int = 0,
    @Json(name = "duration")
    public val duration: Int = 0,
    @Json(name = "departureTime")
    public val departureTime: Long = 0,
    @Json(name = "arrivalTime")
    public val arrivalTime: Long = 0,
    @JvmField
    @Json(name = "geometry")
    public val geometry: EncodedGeometry? = null,
    @Json(name = "error")
    public val error: PlannerError? = null,
) : Parcelable
