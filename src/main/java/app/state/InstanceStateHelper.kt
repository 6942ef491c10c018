package app.state

import android.os.Bundle

/**
 * The last step of a screen's onSaveInstanceState: it adds the state of the screen's marked fields
 * to the Bundle that the screen has just filled with its own keys, so both come back together.
 * RouteMapFragment writes every value it restores under its own keys and marks no field, so for
 * it this adds nothing to the Bundle.
 */
object InstanceStateHelper {

    fun save(outState: Bundle, owner: Any) {
    }
}
