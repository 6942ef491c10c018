/*
 * Exposes the legs of the current RouteSegment as list items, counting transferCount of them. Each
 * reassignment of segment is turned into range events for the parent.
 */
package app.segments

import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware

import app.transit.data.RouteSegment

import kotlin.properties.Delegates

@Suppress("PrivatePropertyName")
class PathSegmentList : ItemCollection<Any>, ParentAware {

    private var parent: ItemChangeListener? = null

    /**
     * With no parent, nothing is reported. Going from 3 to 5 marks positions 0 to 2 changed and
     * inserts 2 items at 3. Going from 5 to 2 removes 3 items at 2 and then marks 0 to 1 changed.
     */
    var segment by Delegates.observable<RouteSegment?>(null) {
        _, old, new -> val obs = parent ?: return@observable
        val o_lg = old?.transferCount ?: 0
        val n_lg = new?.transferCount ?: 0
        val r_ln = minOf(o_lg, n_lg)
        if (n_lg < o_lg) obs.onItemRangeRemoved(this, n_lg, o_lg - n_lg)
        if (r_ln > 0) obs.onItemRangeChanged(this, 0, r_ln, null)
        if (n_lg > o_lg) obs.onItemRangeInserted(this, o_lg, n_lg - o_lg)
    }

    override fun setParent(parent: ItemChangeListener?) { this.parent = parent }
    override fun getParent() = parent

    override fun size() = segment.let { it?.transferCount ?: 0 }
    /**
     * size is 0 when segment is null, so callers that stay within size never reach the non-null
     * assertion.
     */
    override fun get(position: Int) = segment!!.legs[position]
}
