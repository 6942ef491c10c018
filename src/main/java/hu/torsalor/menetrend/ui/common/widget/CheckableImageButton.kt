/*
 * An image button with the same checked handling: a private flag, the state_checked drawable state
 * added while the flag is set, and a SavedState that stores the flag as an int after the
 * superclass state. Restoring goes through setChecked instead of a plain field write, so the
 * drawable state is refreshed in the same call.
 */
package hu.torsalor.menetrend.ui.common.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton

internal class CheckableImageButton : AppCompatImageButton, Checkable {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // region States

    private var checkedState = false

    // endregion

    // region Overrides

    override fun isChecked(): Boolean {
        return checkedState
    }

    override fun setChecked(checked: Boolean) {
        checkedState = checked
        // Without this, the drawables keep showing the old checked look until something else
        // refreshes the state.
        refreshDrawableState()
    }

    override fun toggle() {
        setChecked(!checkedState)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // state_checked is merged only while checked; otherwise the array holds just the
        // superclass states.
        if (checkedState) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onSaveInstanceState(): Parcelable {
        // Wraps the superclass state so that restore can hand it back unchanged.
        return SavedState(super.onSaveInstanceState()!!).apply {
            checked = checkedState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // States this class did not make go straight to the superclass.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        setChecked(state.checked)
    }

    // endregion

    // region Companions

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    // endregion

    // region Classes

    class SavedState : View.BaseSavedState {

        var checked = false

        @Suppress("unused") // required for parcelable
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    val state = SavedState(`in`)
                    state.checked = `in`.readInt() != 0
                    return state
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        constructor(source: Parcel) : super(source)

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // The boolean travels as 1 or 0, matching the readInt check in createFromParcel.
            out.writeInt(if (checked) 1 else 0)
        }
    }

    // endregion
}
