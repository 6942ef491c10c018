package app.rotary

import node.BaseNode

/**
 * Modifier node that takes part in rotary scroll event dispatch.
 */
interface RotaryInputHandler : BaseNode {

    /**
     * Both checks answer for a single event without side effects.
     */
    fun handlesRotaryEvent(event: RotaryScrollEvent): Boolean
    fun filtersRotaryEvent(event: RotaryScrollEvent): Boolean

}
