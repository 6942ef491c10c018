/*
 * Dispatches clicks for three views by kind. Kind 0 dismisses the favourites settings dialog and
 * asks the first Listener found to start an import. Kind 1 opens a stop route covering the stop
 * fragment's own stops plus its nearby stops. Any other kind reopens the nearby screen from a
 * StopsFragment. Every branch logs the click to Analytics and navigates, where it does, through
 * MainActivity.switchToView; the target must be of the type its kind expects, or the cast throws.
 */
package favorites3

import analytics.Analytics
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui3.StopFragment
import favorites3.FavoriteSettingsDialogFragment.Listener
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes.NearbyArgs
import hu.torsalor.menetrend.ui.main.MainRoutes.StopRouteArgs
import app.stops.StopsFragment

class FavoritesClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Analytics.onViewClick(view)
                val dialog = target as FavoriteSettingsDialogFragment
                dialog.dismiss()
                // Find the listener in the target fragment, the parent fragments or the activity
                val listener = if (dialog.targetFragment is Listener) {
                    dialog.targetFragment as Listener
                } else {
                    run outer@{
                        var p = dialog.parentFragment
                        while (p != null) {
                            (p as? Listener)?.also { listener ->
                                return@outer listener
                            }
                            p = p.parentFragment
                        }
                        dialog.requireActivity() as? Listener
                    }
                }
                listener?.onImportClicked()
            }
            1 -> (target as StopFragment.RelatedStopsFooterDelegate.FooterHolder).adapter.let { adapter ->
                Analytics.onViewClick(view)
                // The fragment is found from the clicked view, not from the holder, and its state
                // must be non-null for the !! calls below.
                FragmentManager.findFragment<StopFragment>(view).let { fragment ->
                    fragment.requireActivity().let { activity ->
                        MainActivity.switchToView(
                            activity,
                            StopRouteArgs(
                                fragment.state!!.regionId,
                                ArrayList(fragment.state!!.stopIds).also { list ->
                                    for (stop in fragment.state!!.nearbyStops) {
                                        list.add(stop.id)
                                    }
                                },
                                fragment.state!!.time
                            ),
                            null,
                            false
                        )
                    }
                }
            }
            else -> (target as StopsFragment).let { nearbyFragment ->
                Analytics.onViewClick(view)
                nearbyFragment.requireActivity().let { activity ->
                    MainActivity.switchToView(
                        activity,
                        nearbyFragment.args.regionId.let {
                            // Only mode "all" is kept; any other mode, including unexpected
                            // values, becomes "nearby". The current filter is passed through
                            // unchanged.
                            if (nearbyFragment.state.mode == "all") {
                                NearbyArgs(it, "all", nearbyFragment.state.filter, null)
                            } else {
                                NearbyArgs(it, "nearby", nearbyFragment.state.filter, null)
                            }
                        },
                        null,
                        true
                    )
                }
            }
        }
    }
}
