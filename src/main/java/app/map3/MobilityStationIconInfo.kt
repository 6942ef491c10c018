package app.map3

/**
 * Identifies the icon of a mobility station: its brand, whether it's empty and how many vehicles are available.
 * Used as the key of the icon cache.
 */
data class MobilityStationIconInfo(val brand: String, val isEmpty: Boolean, val vehiclesAvailable: Int?)
