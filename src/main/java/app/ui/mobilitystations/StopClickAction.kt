/*
 * A no-argument handler that calls onClick with the Stop bound at construction.
 */
package app.ui.mobilitystations

import transit.model.Stop

class StopClickAction(val onClick: (Stop) -> Unit, val stop: Stop) : () -> Unit {
    override fun invoke() {
        onClick(stop)
    }
}
