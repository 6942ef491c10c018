package app.compose

import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

// Kind 0 forwards a float to the callback held in the state; any other kind stores a copy of the configuration.
class ConfigurationStateLambda(val stateHolder: MutableState<Any?>, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * The kind is fixed at construction, so each instance only ever takes one branch.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Any Number is accepted and narrowed to Float before it reaches the stored
                // callback.
                val newValue = (p1 as Number).toFloat()
                @Suppress("UNCHECKED_CAST")
                (stateHolder.value as (Float) -> Unit).invoke(newValue)
            }
            else -> {
                val configuration = p1 as Configuration
                // A new Configuration is stored, so later changes to the incoming one do not reach
                // the state.
                stateHolder.value = Configuration(configuration)
            }
        }
    }
}
