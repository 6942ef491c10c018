package eu.oblalix.codelib.recycler.layout_managers

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StretchLinearLayoutManager(context: Context) : GridLayoutManager(context, 1) {

    /** Set by the screens (trip, results) that want their rows stretched; a change lays out again. */
    var stretchEnabled: Boolean by ChangeObserver()

    /** How many columns the trip screen asks for; a change lays out again. */
    var columns: Int by Delegates.observable(1) { _, oldValue, newValue ->
        if (oldValue != newValue) requestLayout()
    }

    inner class ChangeObserver : ObservableProperty<Boolean>(true) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Calls requestLayout() only when the observed value actually changes.
            if (oldValue != newValue) requestLayout()
        }
    }
}
