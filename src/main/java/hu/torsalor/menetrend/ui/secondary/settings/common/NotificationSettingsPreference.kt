/*
 * Shows a preference row from R.layout.preference_notifications whose button opens the system
 * notification settings page for this app. Every constructor sets that layout. onBindViewHolder
 * attaches the click listener each time the row is bound, so recycled views get a fresh one. The
 * click walks the context wrapper chain to find an Activity and does nothing when it finds none.
 */
package hu.torsalor.menetrend.ui.secondary.settings.common

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import androidx.preference.Preference

import hu.torsalor.menetrend.R

import androidx.preference.PreferenceViewHolder

class NotificationSettingsPreference : Preference {

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyleAttr: Int,
		defStyleResId: Int) : super(context, attrs, defStyleAttr, defStyleResId) {
		layoutResource = R.layout.preference_notifications
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr) {
		layoutResource = R.layout.preference_notifications
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		layoutResource = R.layout.preference_notifications
	}

	constructor(context: Context) : super(context) {
		layoutResource = R.layout.preference_notifications
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		// The layout must contain preference_notification_settings_button, because the lookup
		// result is used without a null check.
		holder!!.itemView.findViewById<Button>(R.id.preference_notification_settings_button)
			.setOnClickListener(object : View.OnClickListener {
				// The action and extra strings are the notification settings constants that
				// Android added in API 26.
				@TargetApi(26)
				override fun onClick(view: View?) {
					var context = this@NotificationSettingsPreference.context
					var activity: Activity? = null
					// The preference's context may wrap the activity, for example in a theme
					// wrapper. The loop unwraps baseContext until it reaches an Activity, or a
					// context that is not a wrapper, in which case activity stays null.
					while (context is ContextWrapper) {
						if (context is Activity) {
							activity = context as Activity
							break
						}
						context = (context as ContextWrapper).baseContext
					}
					// Launching from the Activity, rather than from a plain context, avoids the
					// need for FLAG_ACTIVITY_NEW_TASK.
					if (activity != null) {
						val intent = Intent(
							"android.settings.APP_NOTIFICATION_SETTINGS"
						)
						intent.putExtra(
							"android.provider.extra.APP_PACKAGE",
							this@NotificationSettingsPreference.context.packageName
						)
						activity.startActivity(intent)
					}
				}
			})
	}
}
