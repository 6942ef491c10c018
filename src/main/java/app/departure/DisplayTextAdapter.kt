/*
 * Binds NorneVoWithRegion items to a single TextView row that shows the display's name, localized
 * through the label set of the item's region.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.nornevo.NorneVoWithRegion
import app.transit.NorneVoLabels
import ui.binding.PageLinkBinding
import hu.torsalor.menetrend.R

class DisplayTextAdapter : ItemBinder() {

    override fun isForItem(item: Any) = item is NorneVoWithRegion

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // The row is inflated with attachToRoot false, so it is not added to parent here, and the
        // root is cast to TextView, so the layout's root must be one.
        val view = inflater.inflate(R.layout.item_page_link, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val textView = view as TextView
        // The same TextView serves as both the binding root and its text field.
        val binding = PageLinkBinding(textView, textView)
        return DisplayTextViewHolder(binding)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as DisplayTextViewHolder
        val display = item as NorneVoWithRegion
        with(viewHolder) {
            with(binding) {
                with(text as TextView) {
                    // Labels are looked up per region, so regionId decides which label set names
                    // the display.
                    text = NorneVoLabels.getInstance(display.regionId)
                        .getLocalizedName(context, display.norneVo)
                }
            }
        }
    }

    class DisplayTextViewHolder(val binding: PageLinkBinding) : BaseViewHolder(binding.rootView as TextView, 0)

}
