/*
 * A button that keeps a checked flag, shows it through the android state_checked drawable state,
 * and carries it across state save and restore. setChecked and toggle store the flag and ask for
 * the drawable state again, which calls onCreateDrawableState to add the checked state.
 * onSaveInstanceState packs the flag into SavedState beside the superclass state, and
 * onRestoreInstanceState unpacks it in the same nesting.
 */
package hu.torsalor.menetrend.ui.common.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatButton

internal class CheckableButton : AppCompatButton, Checkable {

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
        refreshDrawableState()
    }

    override fun toggle() {
        setChecked(!checkedState)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that state_checked fits in the array mergeDrawableStates
        // writes into.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checkedState) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onSaveInstanceState(): Parcelable {
        val parcelable = SavedState(super.onSaveInstanceState()!!)
        parcelable.checked = checkedState
        return parcelable
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // The superclass gets back only the state it saved, unwrapped from SavedState.
        super.onRestoreInstanceState(state.superState)
        checkedState = state.checked
        refreshDrawableState()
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
            /**
             * Exposed as a static field, which Parcelable needs in order to rebuild the state.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    val state = SavedState(parcel)
                    // Read after the superclass fields, in the order writeToParcel wrote them; any
                    // nonzero int is true.
                    state.checked = parcel.readInt() != 0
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
            out.writeInt(if (checked) 1 else 0)
        }
    }

    // endregion
}
