/*
 * A modifier node that joins rotary event dispatch but answers false to both handling and
 * filtering, whatever rotaryTarget holds.
 */
package app.rotary

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.`AndroidComposeView$t`

class RotaryScrollModifierNode : Modifier.Node, RotaryInputHandler {

    var rotaryTarget: `AndroidComposeView$t`? = null

    // Unused constructor; always fails.
    constructor() : super() {
        throw NullPointerException()
    }

    /**
     * This is the constructor that builds the node; its Int argument is never read.
     */
    constructor(ignored: Int) : super()

    override fun handlesRotaryEvent(event: RotaryScrollEvent): Boolean =
        if (rotaryTarget != null) false else false

    override fun filtersRotaryEvent(event: RotaryScrollEvent): Boolean = false
}
