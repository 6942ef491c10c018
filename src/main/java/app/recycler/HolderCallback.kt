/*
 * A single-method interface, usable as a lambda, that takes one RecyclerView.ViewHolder.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView

fun interface HolderCallback {
    fun onHolder(holder: RecyclerView.ViewHolder)
}
