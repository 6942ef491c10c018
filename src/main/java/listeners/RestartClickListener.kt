package listeners

import android.content.Intent
import android.view.View
import androidx.preference.Preference
import hu.torsalor.menetrend.ui.secondary.settings.RestartActivity

/**
 * The restart button of a RestartPreference: it starts [RestartActivity], as the appearance
 * settings do when they are left with changed values, so the app comes back with the new look.
 */
class RestartClickListener(private val preference: Preference) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = preference.context
        // The flag is set before the start, so it is already true when RestartActivity is created.
        RestartActivity.restartRequested = true
        context.startActivity(Intent(context, RestartActivity::class.java))
    }
}
