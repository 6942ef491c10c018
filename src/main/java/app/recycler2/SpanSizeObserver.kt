/*
 * Property delegate for a span size that starts at 0 and accepts any Int unchecked. It marks the
 * layout manager for recalculation only when an assignment changes the value.
 */
package app.recycler2

import eu.oblalix.codelib.recycler.layout_managers.AutoFitGridLayoutManager

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SpanSizeObserver(
    private val layoutManager: AutoFitGridLayoutManager
) : ObservableProperty<Int>(0) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (oldValue != newValue) {
            layoutManager.needsRecalc = true
        }
    }
}
