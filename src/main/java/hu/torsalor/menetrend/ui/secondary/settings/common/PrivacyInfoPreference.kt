package hu.torsalor.menetrend.ui.secondary.settings.common

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import hu.torsalor.menetrend.R

/** Preference showing privacy information to the users.  */
class PrivacyInfoPreference : Preference {
    /**
     * All four constructors assign R.layout.preference_privacy_info to d0, so every creation path
     * renders the same privacy layout.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleResId: Int
    ) :
            super(context, attrs, defStyleAttr, defStyleResId) {
        d0 = R.layout.preference_privacy_info
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        d0 = R.layout.preference_privacy_info
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        d0 = R.layout.preference_privacy_info
    }

    constructor(context: Context) : super(context) {
        d0 = R.layout.preference_privacy_info
    }
}
