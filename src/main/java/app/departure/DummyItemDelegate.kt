/*
 * Renders a static placeholder row for a single marker item, with nothing bound to it.
 */
package app.departure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import hu.torsalor.menetrend.R

class DummyItemDelegate : ItemBinder() {
    class DummyViewHolder(view: View) : BaseViewHolder(view, 0)

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val bh = holder as DummyViewHolder

    }

    override fun isForItem(item: Any): Boolean {
        // The === operator compares identity, so only a reference to this same interned literal
        // matches. A string built at runtime with the same characters does not.
        return item === "dummy-item-cookie"
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return DummyViewHolder(
            inflater.inflate(
                R.layout.departure_dummy_item,
                parent,
                false
            )
        )
    }
}
