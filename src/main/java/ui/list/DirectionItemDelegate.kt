/*
 * Binds DirectionItem rows through the ItemBinder delegate contract. isForItem claims the rows,
 * createViewHolder inflates the button layout, and bindItem sets the title, settings button and
 * progress bar from the item. The holder's button opens the directions settings screen for a
 * result through the navigator. The button is wired only when a navigator was given, so a null
 * navigator leaves it inert.
 */
package ui.list

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hu.torsalor.menetrend.ui.secondary.settings.SettingsActivity
import hu.torsalor.menetrend.ui.secondary.settings.fragments.DirectionsPreferenceFragment
import journey.ResultsView
import ui.binding.LinearImageButtonBinding

class DirectionItemDelegate(
    private val navigator: ResultsView?,
) : ItemBinder() {

    class DirectionViewHolder(
        val binding: LinearImageButtonBinding,
        private val navigator: ResultsView?,
    ) : BaseViewHolder(binding.root, 0), View.OnClickListener {
        /**
         * Set by bindItem; onClick asserts it with !!, so a click on an unbound holder throws.
         */
        var item: DirectionItem? = null
        init {
            // Starts invisible; bindItem later sets it to VISIBLE or GONE from the item's loading
            // flag.
            binding.progressBar.visibility = View.INVISIBLE
            navigator?.let { binding.actionButton.setOnClickListener(this) }
        }
        override fun onClick(v: View) {
            navigator?.let {
                item!!
                Analytics.onButtonClick("planner_button_settings")
                // The activity result returns to the navigator under request code 3.
                it.startActivityForResult(
                    SettingsActivity.SettingsNavigation.createIntent(it.requireActivity(), DirectionsPreferenceFragment::class.java),
                    3,
                )
            }
        }
    }

    override fun isForItem(item: Any) = item is DirectionItem

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DirectionViewHolder {
        return DirectionViewHolder(LinearImageButtonBinding.inflate(inflater, parent, false), navigator)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: MutableList<Any>) {
        // These casts throw ClassCastException unless the holder came from createViewHolder and
        // the item passed isForItem.
        val viewHolder = holder as DirectionViewHolder
        val directionItem = item as DirectionItem
        viewHolder.item = directionItem
        with(viewHolder.binding) {
            titleText.setText(directionItem.label)
            actionButton.visibility = if (directionItem.showSettingsButton) View.VISIBLE else View.GONE
            // The progress bar is GONE rather than INVISIBLE when not loading, so it takes no
            // space in the row.
            progressBar.visibility = if (directionItem.loading) View.VISIBLE else View.GONE
        }
    }
}
