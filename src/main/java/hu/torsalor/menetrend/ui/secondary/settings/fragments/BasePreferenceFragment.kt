/*
 * Serves as the base for the settings fragments. It registers itself as the change listener on
 * every leaf preference, keeps the summaries of list and text preferences showing their current
 * value, and wraps the library adapter to tint icons. setPreferenceScreen walks the preference
 * tree recursively and seeds the summaries from stored values. Later changes refresh them through
 * onPreferenceChange, so subclasses that override it call super to keep the summaries in step.
 */
package hu.torsalor.menetrend.ui.secondary.settings.fragments

import androidx.core.widget.ImageViewCompat

import adapters.WrapperAdapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.preference.DialogPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import androidx.preference.PreferenceManager

/**
 * Preference fragment with a custom adapter implementation to add tinting to the icons.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * The summary is updated before the value is stored. Returning true accepts the value so the
	 * library persists it.
	 */
	override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
		if (preference is ListPreference || preference is EditTextPreference) {
			setPreferenceValue(preference, value)
		}
		return true
	}

	/**
	 * Returning false leaves the click to the library's default handling, such as opening a
	 * fragment through onPreferenceStartFragment.
	 */
	override fun onPreferenceClick(preference: Preference) = false

	/**
	 * The library adapter is wrapped so that each created view holder can be adjusted in
	 * onCreateViewHolder.
	 */
	override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
		PreferenceAdapter(PreferenceGroupAdapter(preferenceScreen))

	override fun setPreferenceScreen(preferenceScreen: PreferenceScreen) {
		super.setPreferenceScreen(preferenceScreen)
		// Runs every time a screen is set, so listeners and summaries cover the whole new tree.
		bindPreferenceGroup(preferenceScreen)
	}

	private fun bindPreferenceGroup(preferenceGroup: PreferenceGroup) {
		for (index in 0 until preferenceGroup.preferenceCount) {
			val preference = preferenceGroup.getPreference(index)

			if (preference is PreferenceGroup) {
				bindPreferenceGroup(preference)
			} else {
				// Replaces any change listener the preference already had.
				preference.onPreferenceChangeListener = this

				val classInstance = preference.javaClass
				// An exact class check: only plain Preference instances get the click listener,
				// not subclasses such as switches or the custom rows.
				if (classInstance == Preference::class.java) {
					preference.onPreferenceClickListener = this
				}

				if (preference is ListPreference || preference is EditTextPreference) {
					val dialogPreference = preference as DialogPreference
					val dialogPreferenceContext = dialogPreference.context
					// Reads from the file the preference manager is configured to use, not from
					// the default preferences file.
					val preferencesFileName = dialogPreference.preferenceManager.sharedPreferencesName
					val sharedPreferences =
						dialogPreferenceContext.getSharedPreferences(
							preferencesFileName,
							Context.MODE_PRIVATE)
					// A missing key gives "". For a ListPreference that matches no entry, so its
					// summary becomes null.
					val value = sharedPreferences.getString(dialogPreference.key, "")
					setPreferenceValue(preference, value!!)
				}
			}
		}
	}

	private class PreferenceAdapter(adapter: PreferenceGroupAdapter) : WrapperAdapter<RecyclerView.ViewHolder>(adapter) {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val viewHolder = wrapped.onCreateViewHolder(parent, viewType)

			val view = viewHolder!!.itemView
			val imageView = findImageView(view)
			if (imageView != null) {
				// The found ImageView must have an id, or getResourceEntryName throws. An icon
				// whose id is app_icon keeps its own colours.
				val resourceId = imageView.resources.getResourceEntryName(imageView.id)
				if (resourceId != "app_icon") {
					// colorControlNormal comes from the view's theme, so the tint follows the dark
					// or light theme chosen by the activity.
					val tintAttrs = intArrayOf(androidx.appcompat.R.attr.colorControlNormal)
					val typedArray = imageView.context.obtainStyledAttributes(tintAttrs)
					val tint = typedArray.getColorStateList(0)
					// The typed array is recycled right after the single read it is needed for.
					typedArray.recycle()
					ImageViewCompat.setImageTintList(imageView, tint)
				}
			}

			return viewHolder
		}

		private companion object {
			/**
			 * Searches depth-first but follows only the first child at each level. Example: a
			 * LinearLayout whose first child is a FrameLayout holding an ImageView finds that
			 * image; if the first child is a TextView, the result is null even when an ImageView
			 * comes later.
			 */
			private fun findImageView(view: View): ImageView? {
				if (view is ImageView) {
					return view
				}

				if (view is ViewGroup) {
					val viewGroup = view as ViewGroup
					if (viewGroup.childCount > 0) {
						// childCount is above 0, so index 0 exists and the throw is not reached.
						return findImageView(viewGroup.getChildAt(0) ?: throw IndexOutOfBoundsException())
					}
				}

				return null
			}
		}
	}

	companion object {

		/**
		 * Example for a ListPreference: with entryValues ["0","1"] and entries ["Light","Dark"],
		 * the value "1" gives index 1, so the summary is "Dark". An unknown value gives -1 and
		 * clears the summary. Other preferences show the value's toString.
		 */
		private fun setPreferenceValue(preference: Preference, value: Any) {
			val stringValue = value.toString()

			if (preference is ListPreference) {
				val listPreference = preference as ListPreference
				val prefIndex = listPreference.findIndexOfValue(stringValue)
				var prefValue: CharSequence? = null
				if (prefIndex >= 0) {
					prefValue = listPreference.entries[prefIndex]
				}
				listPreference.summary = prefValue
			} else {
				preference.summary = stringValue
			}
		}
	}
}
