/*
 * Binds a SearchState to one row showing walk and bike durations, switching between text and
 * progress indicators and routing container taps to the presenter's openDetails.
 */
package app.directions.walkbike

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.DateFormatUtils
import ui.binding.SummaryItemBinding

class SummaryAdapter(val presenter: WalkBikeSummaryPresenter) : ItemBinder() {

	class SummaryViewHolder(
		val binding: SummaryItemBinding,
		val listener: WalkBikeSummaryPresenter?,
	) : BaseViewHolder(binding.root, 0)

	override fun isForItem(item: Any?): Boolean = item is SearchState

	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
		val binding = SummaryItemBinding.inflate(inflater, parent, false)
		return SummaryViewHolder(binding, presenter)
	}

	override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
		val holder = holder as SummaryViewHolder
		val state = item as SearchState
		// Only Loading(true) shows the spinners; Loading(false) shows text with a null result, so
		// both durations read "-".
		val isLoading = state is SearchState.Loading && state.loading
		val result = (state as? SearchState.Success)?.result
		val binding = holder.binding
		binding.walkText.visibility = if (isLoading) View.GONE else View.VISIBLE
		binding.bikeText.visibility = if (isLoading) View.GONE else View.VISIBLE
		binding.walkProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
		binding.bikeProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
		// Each mode is the first entry whose mode string matches exactly; a missing entry leaves
		// the text at "-" and the container not clickable.
		val walk = result?.results?.firstOrNull { it.mode == "WALK" }
		val bike = result?.results?.firstOrNull { it.mode == "BICYCLE" }
		val pres = holder.listener
		if (walk != null && walk.error == null) {
			// Durations are in seconds; formatMinutesWithUnit takes milliseconds, so 90 becomes 90000.
			binding.walkText.text = DateFormatUtils.formatMinutesWithUnit(walk.duration * 1000L)
		} else {
			binding.walkText.text = "-"
		}
		// A walk entry with an error still opens details; the presenter then passes no summary to
		// the details screen.
		if (walk != null && pres != null) {
			binding.walkContainer.setOnClickListener { view -> pres.openDetails(walk) }
		} else {
			binding.walkContainer.isClickable = false
		}
		if (bike != null && bike.error == null) {
			// A nonzero bike duration is marked approximate, e.g. 600 seconds becomes "~" followed
			// by the formatted 600000 ms; zero gets no prefix.
			val prefix = if (bike.duration != 0) "~" else ""
			binding.bikeText.text = prefix + DateFormatUtils.formatMinutesWithUnit(bike.duration * 1000L)
		} else {
			binding.bikeText.text = "-"
		}
		if (bike != null && pres != null) {
			binding.bikeContainer.setOnClickListener { view -> pres.openDetails(bike) }
		} else {
			binding.bikeContainer.isClickable = false
		}
	}
}
