/*
 * Records which optional kinds of data a region offers, as seven boolean flags that are false
 * unless the JSON sets them.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * FeaturesForRegionJsonAdapter repeats these false defaults for absent keys, so the two must
 * change together.
 */
@JsonClass(generateAdapter = true)
class FeaturesForRegion(
    @Json(name = "has_day_info")
    val hasDayInfo: Boolean = false,

    @Json(name = "has_wheelchair_data")
    val hasWheelchairData: Boolean = false,

    @Json(name = "has_first_door_flag")
    val hasFirstDoorFlag: Boolean = false,

    @Json(name = "has_all_accessible_flag")
    val hasAllAccessibleFlag: Boolean = false,

    @Json(name = "has_realtime_data")
    val hasRealtimeData: Boolean = false,

    @Json(name = "has_bike_rental_data")
    val hasBikeRentalData: Boolean = false,

    @Json(name = "has_regional_data")
    val hasRegionalData: Boolean = false,
)
