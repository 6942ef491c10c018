/*
 * Hosts the settings screens in one container, R.id.settings, after forcing the locale from
 * PayloadProvider and picking a dark or light theme. On first creation it shows either the
 * fragment class named by the "initial_fragment" extra or the headers list. Later screens open
 * through onPreferenceStartFragment and go on the back stack, so Up pops them before it finishes
 * the activity. Every fragment name, whether it comes from the intent or from a clicked
 * preference, passes SettingsNavigation.validate first. createIntent builds the intent whose extra
 * onCreate reads.
 */
package hu.torsalor.menetrend.ui.secondary.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem

import androidx.preference.Preference

import os.bundle.PayloadProvider

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.settings.fragments.AppearancePreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.CustomizationPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.DirectionsPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.HeadersPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.NotificationsPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.PrivacyPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.UpdatesPreferenceFragment

import androidx.appcompat.app.AppCompatActivity

import app.api.DateFormatUtils

class SettingsActivity : AppCompatActivity(),
	androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

	/**
	 * Runs in the constructor, ahead of any resource access, because an override configuration can
	 * only be applied before the activity's resources are first created.
	 */
	init {
		// Force locale
		val configuration = Configuration()
		configuration.setLocale(PayloadProvider.defaultLocale)
		applyOverrideConfiguration(configuration)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme must be set before super.onCreate so that the views and action bar created
		// there use it. The choice follows the current configuration.
		setTheme(if (App.getInstance().isDarkThemeFor(resources.configuration)) R.style.Theme_Monochrome_NoActionBar else R.style.Theme_Monochrome_NoActionBar_Light)

		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_settings)
		DateFormatUtils.initFormats(this)

		val actionBar = supportActionBar
		actionBar?.setDisplayHomeAsUpEnabled(true)

		// Only on first creation: after recreation the fragment manager restores the shown
		// fragment itself, and replacing it here would discard that state.
		if (savedInstanceState == null) {
			val fragmentClassName = intent.getStringExtra("initial_fragment")
			val fragment: androidx.fragment.app.Fragment?
			if (fragmentClassName != null) {
				// Throws AssertionError for any name outside the allowed list, so the extra can
				// only instantiate one of the listed settings fragments.
				SettingsNavigation.validate(fragmentClassName)
				val loader = getClassLoader()
				val fragmentFactory = supportFragmentManager.fragmentFactory
				fragment = fragmentFactory.instantiate(loader, fragmentClassName)
			} else {
				fragment = HeadersPreferenceFragment()
			}
			val fragmentManager = supportFragmentManager
			val transaction = fragmentManager.beginTransaction()
			// Not added to the back stack, so this first screen is the root and Up on it finishes
			// the activity.
			transaction.replace(R.id.settings, fragment!!, null)
			transaction.commit()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
		android.R.id.home -> {
			val fragmentManager = supportFragmentManager
			// Up closes the activity only when the back stack is empty; in both branches the item counts
			// as handled.
			if (fragmentManager.backStackEntryCount > 0) {
				fragmentManager.popBackStack()
			} else {
				finish()
			}
			true
		}
		else -> super.onOptionsItemSelected(item)
	}

	/**
	 * Opens the fragment named by the clicked preference; unlike the initial fragment in onCreate,
	 * this transaction is also added to the back stack.
	 */
	override fun onPreferenceStartFragment(caller: androidx.preference.PreferenceFragmentCompat, pref: Preference): Boolean {
		// The fragment name must be non-null and one of the allowed fragment names, or this throws.
		val fragmentName = pref.fragment!!
		SettingsNavigation.validate(fragmentName)
		// The extras are an empty Bundle when none were set, so the fragment never receives null.
		val fragmentArguments = pref.extras
		val loader = getClassLoader()
		val fragmentManager = supportFragmentManager
		val fragmentFactory = fragmentManager.fragmentFactory
		val fragment = fragmentFactory.instantiate(loader, fragmentName)
		fragment.arguments = fragmentArguments
		// Links the new screen back to the fragment whose preference was clicked, with request
		// code 0.
		fragment.setTargetFragment(caller, 0)
		val fragmentManager1 = supportFragmentManager
		val transaction = fragmentManager1.beginTransaction()
		transaction.replace(R.id.settings, fragment, null)
		// The caller screen stays on the back stack, so Back or Up returns to it.
		transaction.addToBackStack(null)
		transaction.commit()
		// Returning true tells the preference library that the navigation was handled, so it
		// performs no fragment transaction of its own.
		return true
	}

	/**
	 * Keeps the allowed set of target fragments in one place and is used for both intent-based and
	 * click-based navigation.
	 */
	object SettingsNavigation {

		fun validate(fragmentClassName: String) {
			// Names are compared exactly, so a subclass or a renamed class outside this list is
			// rejected.
			val validFragments = listOf(
				HeadersPreferenceFragment::class.java.name,
				AppearancePreferenceFragment::class.java.name,
				CustomizationPreferenceFragment::class.java.name,
				UpdatesPreferenceFragment::class.java.name,
				NotificationsPreferenceFragment::class.java.name,
				DirectionsPreferenceFragment::class.java.name,
				PrivacyPreferenceFragment::class.java.name)
			if (!validFragments.contains(fragmentClassName)) {
				// AssertionError is an Error, so handlers that catch only Exception do not swallow
				// a bad navigation target.
				throw AssertionError("Cannot navigate to preference fragment: " + fragmentClassName + ", must be one of: " + validFragments)
			}
		}

		/**
		 * Validates before the intent is built, so a bad class fails in the caller rather than
		 * later in onCreate of the settings activity.
		 */
		fun createIntent(
			parent: Activity,
			fragmentClass: Class<*>): Intent {
			validate(fragmentClass.name)
			val intent = Intent(parent, SettingsActivity::class.java)
			intent.putExtra("initial_fragment", fragmentClass.name)
			return intent
		}
	}

	companion object {
		const val defaultIndex = 0
	}

}
