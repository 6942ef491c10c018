package app.map3

/**
 * What a vehicle's route badge looks like: its route name and its background and text colours (Int
 * color values).
 */
data class VehicleIconKey(val routeName: String, val backgroundColor: Int, val textColor: Int)
