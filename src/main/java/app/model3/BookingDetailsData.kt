/*
 * Holds two string resource ids plus optional booking alerts, which may be null.
 */
package app.model3

import androidx.annotation.StringRes
import app.transit.data.Alerts

data class BookingDetailsData(
    @StringRes val descriptionRes: Int,
    @StringRes val linkTitleRes: Int,
    val bookingDetails: Alerts?
)
