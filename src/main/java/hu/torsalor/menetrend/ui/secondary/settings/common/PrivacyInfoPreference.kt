/*
 * Provides a display-only Preference drawn from R.layout.preference_privacy_info, with no binding
 * or click handling of its own, so the row shows exactly what that layout defines.
 */
package hu.torsalor.menetrend.ui.secondary.settings.common

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import hu.torsalor.menetrend.R

/** Preference showing privacy information to the users.  */
class PrivacyInfoPreference : Preference {
    /**
     * The layout is set after super(...) in every constructor, so it overrides any layout
     * attribute from XML and each creation path shows the same row.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleResId: Int
    ) :
            super(context, attrs, defStyleAttr, defStyleResId) {
        layoutResource = R.layout.preference_privacy_info
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.preference_privacy_info
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.preference_privacy_info
    }

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_privacy_info
    }
}
