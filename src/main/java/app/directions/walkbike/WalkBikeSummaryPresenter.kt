/*
 * Feeds walk/bike summary rows into the shared results list: it registers its adapter and item
 * holder, mirrors the data source's state as a SearchState, and opens a details screen on tap.
 */
package app.directions.walkbike

import analytics.Analytics
import android.content.Context
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.Summary
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SummaryResult
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import journey.JourneyListener
import journey.ResultsView
import adapter.items.ItemAdapter
import adapter.items.LegendHolder

class WalkBikeSummaryPresenter(context: Context?, val dataSource: WalkBikeDataSource) : JourneyListener {

	val items = LegendHolder<SearchState>()
	var view: ResultsView? = null
		private set
	var host: ResultsView? = null
		private set

	override fun attach(view: ResultsView) {
		this.view = view
	}

	override fun setListener(host: ResultsView) {
		this.host = host
	}

	override fun mapForAdapter(registry: ResultsView.ResultsAdapter, adapter: ItemAdapter<Any>) {
		adapter.add(items)
		registry.addDelegate(SummaryAdapter(this))
		// Shows a stored result if one exists, otherwise a loading row that spins only while a
		// search is running.
		items.showItem(dataSource.result?.let { SearchState.Success(it) } ?: SearchState.Loading(dataSource.loading))
	}

	override fun accepts(item: Any): Boolean = item is SearchState

	fun publish(summary: SummaryResult?) {
		items.showItem(summary?.let { SearchState.Success(it) } ?: SearchState.Loading(false))
		// Completion is reported to the view set by attach, not to the host used for navigation.
		val v = view
		if (v != null) {
			v.onSearchFinished()
		}
	}

	fun openDetails(summary: Summary) {
		Analytics.onListItemClick(summary.mode)
		// Both need a prior startSearch, and host needs setListener, or the !! throws.
		val source = dataSource.source!!
		val destination = dataSource.destination!!
		val details = MainRoutes.SearchResultArgs(
			dataSource.regionId,
			summary.mode,
			source,
			destination,
			summary.takeIf { it.error == null },
		)
		MainActivity.switchToView(
			host!!.requireActivity() as MainActivity,
			details,
			null,
			false,
		)
	}
}
