package eu.oblalix.codelib.recycler.layout_managers

import A0.I_2
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import ob.h_2

class StretchLinearLayoutManager(context: Context) : GridLayoutManager(context, 1) {

    inner class ChangeObserver : I_2<Boolean>(2, true) {
        override fun y(property: h_2<*>, oldValue: Boolean, newValue: Boolean) {
            // Calls t0() only when the observed value actually changes.
            if (oldValue != newValue) t0()
        }
    }
}
