package hu.torsalor.menetrend.ui.common.staticmap.widget

import android.content.Context
import android.util.AttributeSet

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StaticMapView(context: Context, attrs: AttributeSet?) : MayBeInteractiveMapView(context, attrs) {

    /**
     * The default alignment is RIGHT, set by the observer below.
     */
    enum class Alignment {
        LEFT,
        CENTER,
        RIGHT,
    }

    // region Attributes

    private var alignment: Alignment by AlignmentObserver()

    // endregion

    // region Inner classes

    // Redraws the map whenever the alignment changes.
    private inner class AlignmentObserver :
        ObservableProperty<Alignment>(Alignment.RIGHT) {
        // Invalidating only on a real change avoids redundant redraws when the same alignment is
        // assigned again.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Alignment,
            newValue: Alignment,
        ) {
            if (oldValue != newValue) {
                invalidate()
            }
        }
    }

    // endregion
}
