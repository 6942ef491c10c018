/*
 * Mutable padding on four sides, each side defaulting to zero.
 */
package app.map

data class MapPadding(
    @JvmField
    var left: Int = 0,
    @JvmField
    var top: Int = 0,
    @JvmField
    var right: Int = 0,
    @JvmField
    var bottom: Int = 0
)
