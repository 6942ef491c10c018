/*
 * Property delegate for an item alignment that starts at 0 and accepts only 0, 1 or 2. When the
 * value really changes, it flags the grid layout manager for recalculation.
 */
package app.recycler2

import eu.oblalix.codelib.recycler.layout_managers.AutoFitGridLayoutManager

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ItemAlignmentObserver(
    private val layoutManager: AutoFitGridLayoutManager
) : ObservableProperty<Int>(0) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        require(newValue == 0 || newValue == 1 || newValue == 2) { "Invalid itemAlignment: $newValue" }
        if (oldValue != newValue) {
            layoutManager.needsRecalc = true
        }
    }
}
