/*
 * Callbacks for refresh, page selection by position, and click or long click on a view.
 */
package app.help

import android.view.View

interface ListItemListener {
    fun onRefresh()
    fun onPageSelected(position: Int)
    fun onItemClick(myView: View)
    fun onItemLongClick(myView: View)
}
