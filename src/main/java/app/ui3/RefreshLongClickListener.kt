package app.ui3

import android.view.View
import android.widget.Toast
import hu.torsalor.menetrend.R

/**
 * Long press on the stop screen's refresh button, an icon without a label: shows what the button
 * does ("Refresh") and consumes the press, so no click follows.
 */
class RefreshLongClickListener(val holder: StopFragment.ActionsHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        Toast.makeText(view.context, R.string.menu_title_refresh, Toast.LENGTH_SHORT).show()
        // Returning false would let the click listener run after the toast.
        return true
    }
}
