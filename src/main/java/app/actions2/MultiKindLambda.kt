package app.actions2

import androidx.compose.material.AnchoredDraggableState
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.AnimationState

class MultiKindLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {

    /**
     * Kind selects which target type and action run; any value other than 0 or 1 falls to the last
     * branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ComponentActivity).H()
        1 -> {
            val state = target as AnchoredDraggableState<Any?>
            state.dragTarget ?: run {
                val v = state.offset

                // A NaN offset falls back to the current value; otherwise the target is computed
                // from the offset and the current value at velocity 0.
                val discrete = if (v.isNaN()) state.currentValue else state.computeTarget(v, state.currentValue, 0f)
                discrete
            }
        }
        else -> {
            (target as AnimationState<*, *>).isRunning = false
            // Returns Unit so every branch yields a value.
            Unit
        }
    }
}
