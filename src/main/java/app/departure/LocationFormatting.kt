package app.departure

import app.api.DateFormatUtils
import geo.PlaceUtils
import transit.model.Location
import transit.model.Stop

/**
 * The row helpers StopDelegate reads its base location and stops through; they hand over to
 * PlaceUtils and DateFormatUtils, which hold the rules.
 */

/** Whether this location has real coordinates (the current location before a fix has none). */
internal fun Location.isPlace(): Boolean = PlaceUtils.isValid(this)

/** Distance in metres to [to]; the row is bound before it is measured, so [to] is set. */
internal fun Location.distance(to: Location?): Double = PlaceUtils.distance(this, to!!)

/** Bearing in degrees from this location towards [to]. */
internal fun Location.bearing(to: Location?): Double = PlaceUtils.bearingTo(this, to!!).toDouble()

/** Metres as the app shows distances. */
internal fun Double.formatDistance(): String = DateFormatUtils.formatDistance(this)

/** The stop's name, with the wheelchair icon when it is accessible. */
internal fun Stop.buildStopLabel(): CharSequence = DateFormatUtils.buildStopLabel(this)
