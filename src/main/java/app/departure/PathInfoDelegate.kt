/*
 * Turns a PathInfo into a result row. bindItem fills the title, the total time and a details line
 * made of the time range plus walking text, then picks which composable the small icon view hosts.
 * The holder keeps the last bound PathInfo so a click can open the path screen with it. Click
 * handling exists only when a ResultsView listener was given, and the same listener is handed to
 * every holder created.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.api.DateFormatUtils.buildPathDescription
import app.api.DateFormatUtils.formatTimeInterval
import journey.ResultsView
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import transit.model.PathInfo
import ui.binding.PathInfoItemBinding
import java.util.Date
import kotlin.math.ceil
import hu.torsalor.menetrend.R

internal class PathInfoDelegate(
        listener: ResultsView?
) : ItemBinder() {

    private val listener = listener

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val holder = holder as PathInfoViewHolder
        val pathInfo = item as PathInfo
        holder.pathInfo = pathInfo

        holder.binding.run {
            // update title and travel time
            title.text = buildPathDescription(title.context, pathInfo, 0)

            // Travel time is end minus start in the PathInfo's own time values, turned into text
            // with its unit by formatMinutesWithUnit.
            time.text = (pathInfo.getEndTime() - pathInfo.getStartTime()).formatMinutesWithUnit()

            // in this case the walking distance is shown approximately, rounded up to 100
            val walkDistance = if (pathInfo.isCancelled() && !pathInfo.getSegments()[0].isWalkOnly && pathInfo.getDuration() != 0L) {
                "~" + (ceil(pathInfo.getDuration() / 100.0) * 100).toInt().toLong().formatDistance()
            } else {
                pathInfo.getDuration().formatDistance()
            }

            // update details
            val timeRange = formatTimeInterval(Date(pathInfo.getStartTime()), Date(pathInfo.getEndTime()))
            val walking = details.context.getString(R.string.path_info_details, walkDistance)
            details.text = "$timeRange, $walking"

            // The segment-group check comes first, so a walking path that also has a segment group
            // shows the price content, not the divider.
            if (pathInfo.getSegmentGroup() != null) {
                airQualityIcon.visibility = View.VISIBLE
                airQualityIcon.setContent {
                    PathPriceContent(pathInfo)
                }
            } else if (pathInfo.isWalking()) {
                airQualityIcon.visibility = View.VISIBLE
                airQualityIcon.setContent {
                   ComposableHeaderCache.DividerRowContent()
                }
            } else {
                airQualityIcon.visibility = View.GONE
            }
        }
    }

    override fun isForItem(item: Any) = item is PathInfo

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return PathInfoViewHolder(
                binding = PathInfoItemBinding.inflate(inflater, parent, false),
                listener = listener
        )
    }

    private class PathInfoViewHolder(
            val binding: PathInfoItemBinding,
            listener: ResultsView?
    ) : BaseViewHolder(binding.root, 0), View.OnClickListener {

        private val listener = listener

        /**
         * Set on every bind and read by onClick; holders are reused, so it tracks the row
         * currently displayed.
         */
        var pathInfo: PathInfo? = null

        init {
            if (listener != null) {
                binding.root.setOnClickListener(this)
            }
        }

        override fun onClick(view: View) {
            listener
                    ?.let { listener ->
                        val info = pathInfo!!
                        Analytics.onListItemClick("path")
                        // The route carries the region from the listener's args and both search
                        // endpoints, which must be non-null here for navigation to go ahead.
                        val route = MainRoutes.PathArgs(
                                listener.args.regionId,
                                info,
                                listener.searchState.source!!,
                                listener.searchState.destination!!
                        )
                        MainActivity.switchToView(listener.requireActivity(), route, null, false)
                    }
        }
    }
}
