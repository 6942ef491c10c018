package favorites3

import analytics.Analytics
import android.view.View
import app.ui3.StopFragment
import favorites3.FavoriteSettingsDialogFragment.Listener
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes.NearbyArgs
import hu.torsalor.menetrend.ui.main.MainRoutes.StopRouteArgs
import nearby.NearbyFragment

/**
 * Kind 0 handles the import button, kind 1 opens the stop route for the selection, and any other
 * kind opens the nearby screen.
 */
class FavoritesClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Analytics.trackClick(view)
                val dialog = target as FavoriteSettingsDialogFragment
                dialog.x1()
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
            // For kind 1 the target is a row holder, and its adapter's fragment supplies the
            // selection.
            1 -> (target as StopFragment.Row.Holder).adapter.let { adapter ->
                Analytics.trackClick(view)
                adapter.fragment.let { fragment ->
                    fragment.requireActivity().let { activity ->
                        MainActivity.navigateTo(
                            activity,
                            StopRouteArgs(
                                fragment.args.regionId,
                                ArrayList(fragment.selection.stopIds).also { list ->
                                    for (stop in fragment.selection.stops) {
                                        list.add(stop.id)
                                    }
                                },
                                fragment.selection.lineId
                            ),
                            null,
                            false
                        )
                    }
                }
            }
            else -> (target as NearbyFragment).let { nearbyFragment ->
                Analytics.trackClick(view)
                nearbyFragment.requireActivity().let { activity ->
                    MainActivity.navigateTo(
                        activity,
                        nearbyFragment.args.regionId.let {
                            // Any filter mode other than "all" is sent as "nearby"; the route
                            // filter is passed through unchanged.
                            if (nearbyFragment.filter.mode == "all") {
                                NearbyArgs(it, "all", nearbyFragment.filter.routeId, null)
                            } else {
                                NearbyArgs(it, "nearby", nearbyFragment.filter.routeId, null)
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
