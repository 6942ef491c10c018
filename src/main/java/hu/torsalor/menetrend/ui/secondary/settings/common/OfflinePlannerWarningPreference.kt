/*
 * Provides a display-only Preference drawn from R.layout.preference_offline_planner_warning. It
 * adds no binding or click handling, so the row shows whatever that layout contains.
 */
package hu.torsalor.menetrend.ui.secondary.settings.common

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import hu.torsalor.menetrend.R

/**
 * Extremely easy preference to inform the user about offline journey planning.
 */
class OfflinePlannerWarningPreference : Preference {

	/**
	 * Each constructor sets the layout after super(...), which replaces any layout given through
	 * XML attributes, so all four creation paths show the same row.
	 */
	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyleAttr: Int,
		defStyleResId: Int) : super(context, attrs, defStyleAttr, defStyleResId) {
		layoutResource = R.layout.preference_offline_planner_warning
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr) {
		layoutResource = R.layout.preference_offline_planner_warning
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		layoutResource = R.layout.preference_offline_planner_warning
	}

	constructor(context: Context) : super(context) {
		layoutResource = R.layout.preference_offline_planner_warning
	}

}
