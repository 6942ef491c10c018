package app.map

/**
 * The fields are var, so an instance can be adjusted in place, and each defaults to 0.
 */
data class MapPadding(
    var left: Int = 0,
    var top: Int = 0,
    var right: Int = 0,
    var bottom: Int = 0
)
