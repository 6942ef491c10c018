/*
 * A blank activity that, 100 ms after it is created, sets the shared restartRequested flag and
 * relaunches the app's launch activity as a fresh task.
 */
package hu.torsalor.menetrend.ui.secondary.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class RestartActivity : Activity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window.decorView.postDelayed({
			restartRequested = true
			val applicationContext = applicationContext
			val restartIntent =
				Intent.makeRestartActivityTask(packageManager.getLaunchIntentForPackage(applicationContext.packageName)!!.component)
			startActivity(restartIntent)
		}, 100)
	}

	companion object {
		@JvmField
		var restartRequested = false
	}

}
