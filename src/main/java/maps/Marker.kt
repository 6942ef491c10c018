/*
 * Describes a map marker by its position, stacking order and one of two styles.
 */
package maps

data class Marker(
    val latitude: Double,
    val longitude: Double,
    val style: MarkerStyle,
    val zIndex: Int,
) {
    sealed interface MarkerStyle

    data class StandardStyle(
        val color: ThemedColor,
        val borderColor: ThemedColor,
    ) : MarkerStyle

    /**
     * Circle markers add a radius measured in dp.
     */
    data class CircleStyle(
        val radiusInDp: Float,
        val color: ThemedColor,
        val borderColor: ThemedColor,
    ) : MarkerStyle
}
