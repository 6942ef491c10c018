/*
 * Line color plus points, paired by index across the latitude and longitude lists.
 */
package maps

data class Polyline(
  val color: ThemedColor,
  val latitudes: List<Double>,
  val longitudes: List<Double>,
)
