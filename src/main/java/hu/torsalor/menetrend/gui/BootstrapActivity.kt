package hu.torsalor.menetrend.gui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import hu.torsalor.menetrend.ui.main.MainActivity

/**
 * The launcher entry, the one that app shortcuts and widget clicks name. It shows nothing itself:
 * the launching intent (its data and the kind, arguments, suggested_region_id and
 * launched_from_app_widget extras) goes on to MainActivity unchanged. MainActivity.onCreate is
 * where an unfinished onboarding (terms not accepted, no ad choice, permissions never asked, no
 * timetable installed) sends the user on to OnboardingActivity, which comes back here when done.
 */
class BootstrapActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying the launching intent keeps its data and extras; setClass only changes the target
        // to MainActivity.
        startActivity(Intent(intent).setClass(this, MainActivity::class.java))
        // Finishing at once keeps this activity off the back stack, so back from MainActivity does
        // not land here.
        finish()
    }
}
