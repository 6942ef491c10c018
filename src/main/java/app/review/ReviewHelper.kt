/*
 * Holds review-prompt state: a private preferences file opened on first access, in-memory session
 * timing and usage totals, and a mutex serializing usage updates.
 */
package app.review

import android.content.Context
import android.content.SharedPreferences
import hu.torsalor.menetrend.App
import kotlinx.coroutines.sync.Mutex

object ReviewHelper {
    internal const val PREF_TOTAL_USAGE_TIME_SINCE_PROMPT = "total_usage_time_since_last_prompt"
    internal val preferences =
        lazy { App.getInstance().getSharedPreferences("review", Context.MODE_PRIVATE) }

    fun getPreferences(): SharedPreferences = preferences.value

    // Start of the current session in elapsed realtime, if any
    @JvmField
    var sessionStartTime: Long? = null
    /**
     * Null means not loaded yet; readers then use the stored total.
     */
    var usageTimeSincePrompt: Long? = null // guarded by mutex
    @JvmField
    var promptShown: Boolean = false

    val mutex = Mutex()

    var lastConsiderTime = 0L
}
