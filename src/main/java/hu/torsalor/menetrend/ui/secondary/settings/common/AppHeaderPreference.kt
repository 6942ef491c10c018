/*
 * Supplies a Preference whose row is always drawn from R.layout.preference_header. Each of the
 * four constructors, one for every way code or XML inflation can create a preference, sets that
 * layout once the superclass is built.
 */
package hu.torsalor.menetrend.ui.secondary.settings.common

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import hu.torsalor.menetrend.R

/**
 * Preference showing the application header on the settings screen.
 */
class AppHeaderPreference : Preference {

	/**
	 * The layout is assigned after super(...), so it replaces any layout set through XML
	 * attributes.
	 */
	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyleAttr: Int,
		defStyleResId: Int) : super(context, attrs, defStyleAttr, defStyleResId) {
		layoutResource = R.layout.preference_header
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr) {
		layoutResource = R.layout.preference_header
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		layoutResource = R.layout.preference_header
	}

	constructor(context: Context) : super(context) {
		layoutResource = R.layout.preference_header
	}

}
