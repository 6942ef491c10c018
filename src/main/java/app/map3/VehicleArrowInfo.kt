/*
 * Data holder for one Int background colour, compared by value.
 */
package app.map3

data class VehicleArrowInfo(val backgroundColor: Int)
