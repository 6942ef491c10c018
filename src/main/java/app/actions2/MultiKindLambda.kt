/*
 * Dispatches on kind, casting target to fit: kind 0 calls H() on an activity, kind 1 returns a
 * value, other kinds set E to false.
 */
package app.actions2

import R.p_2
import androidx.activity.ComponentActivity
import z.n_2

class MultiKindLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as ComponentActivity).H()
        1 -> {
            val state = target as p_2
            state.l.value ?: run {
                val v = state.j.s()

                // A NaN from s() skips c and returns g's value.
                val discrete = if (v.isNaN()) state.g.value else state.c(v, 0f, state.g.value)
                discrete
            }
        }
        else -> {
            (target as n_2).E = false
            Unit
        }
    }
}
