package ui.main.vehicles

import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

// Maps a list position to the upper-cased first letter of the vehicle's license plate,
// skipping the leading items that precede the vehicles.
class VehicleInitialLetter(
    private val leadingItems: List<*>,
    private val items: List<VehicleListItem>
) : (Int) -> String {
    override fun invoke(position: Int): String {
        // Offset past the leading rows. With 2 leading items, position 2 reads items[0].
        val item = items.getOrNull(position - leadingItems.size)
        val displayValue = item?.licensePlate?.getDisplayValue()
        val ch = displayValue?.firstOrNull()
        val upper = ch?.uppercase()
        return upper.toString()
    }
}
