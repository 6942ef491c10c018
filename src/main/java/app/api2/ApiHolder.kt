package app.api2

import app.places.PlaceHelpers

object ApiHolder {
    /**
     * GsonProvider() is evaluated when ApiHolder is first initialized and passed to lazyUnsafe.
     */
    val api = PlaceHelpers.lazyUnsafe(GsonProvider())
}
