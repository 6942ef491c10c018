/*
 * Shows a row from R.layout.preference_restart whose button hands its click to a
 * RestartClickListener built with this preference. AppearancePreferenceFragment finds this row
 * under the key app_restart_warning and switches its visibility when appearance values differ from
 * the snapshot taken on resume.
 */
package hu.torsalor.menetrend.ui.secondary.settings.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import androidx.preference.Preference

import hu.torsalor.menetrend.R

import androidx.preference.PreferenceViewHolder

import listeners.RestartClickListener

/** Preference to notify the user about the need for a restart  */
class RestartPreference : Preference {
    /**
     * All four constructors assign R.layout.preference_restart as the layout, so every creation path shows
     * the restart button.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleResId: Int
    ) :
            super(context, attrs, defStyleAttr, defStyleResId) {
        layoutResource = R.layout.preference_restart
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.preference_restart
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.preference_restart
    }

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_restart
    }

    /**
     * A new listener is attached on every bind, so a recycled row view always refers to this
     * preference.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The lookup is null-safe: if the layout lacks preference_restart_button, no listener is
        // set and binding still succeeds.
        holder!!.itemView.findViewById<Button>(R.id.preference_restart_button)
            ?.setOnClickListener(RestartClickListener(this))
    }
}
