package app.util

import geo.PlaceUtils

object GeometryUtils {
    /**
     * The length in metres of a line given as parallel coordinate arrays; 0 without a line.
     */
    @JvmStatic
    fun length(latitudes: DoubleArray?, longitudes: DoubleArray?): Long {
        if (latitudes == null || longitudes == null) return 0L
        var length = 0.0
        // Arrays of unequal length are cut to the shorter one, and fewer than two points give 0.
        for (i in 1 until minOf(latitudes.size, longitudes.size)) {
            length += PlaceUtils.distance(latitudes[i - 1], longitudes[i - 1], latitudes[i], longitudes[i])
        }
        // The length is truncated to whole metres.
        return length.toLong()
    }
}
