/*
 * Models the phases of a running update. Each phase gets its localized label through
 * StateLabels.describe, which picks the string resource by state type.
 */
package hu.torsalor.menetrend.updates

import android.content.Context
import hu.torsalor.menetrend.R

sealed interface UpdateState {
    fun describe(context: Context): String

    data object Checking : UpdateState {
        override fun describe(context: Context) =
            StateLabels.describe(this, context)
    }

    data object Finalizing : UpdateState {
        override fun describe(context: Context) =
            StateLabels.describe(this, context)
    }

    data object Applying : UpdateState {
        override fun describe(context: Context) =
            StateLabels.describe(this, context)
    }

    /**
     * progressPercent is not part of the label. UpdateStateCoroutine shows it on the progress bar
     * instead.
     */
    data class Downloading(val progressPercent: Int) : UpdateState {
        override fun describe(context: Context) =
            StateLabels.describe(this, context)
    }

    object StateLabels {

        /**
         * The when has no else branch, so a new UpdateState type will not compile until it gets a
         * string here.
         */
        fun describe(state: UpdateState, context: Context): String {
            return when (state) {
                is Checking -> context.getString(R.string.update_state_checking)
                is Downloading -> context.getString(R.string.update_state_downloading)
                is Applying -> context.getString(R.string.update_state_applying)
                is Finalizing -> context.getString(R.string.update_state_finalizing)
            }
        }
    }
}
