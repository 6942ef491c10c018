/*
 * Binds favorite items that are neither IconFavorite nor FolderFavorite into a four-view row.
 * createViewHolder checks the layout's children and wraps them in a FavoriteViewHolder, which is
 * an inner class so it can reach the adapter's two formatters. bind fills the subtitle, then
 * updateTitle and updateDetails build the header and the departure or trip text. Both results are
 * cached on the FavoriteItem (label, and title with an expiry), so later binds reuse them.
 * updateDetails also reports the expiry to the listener through onTimeChanged.
 */
package favorites2

import androidx.viewbinding.ViewBindings
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.RouteListener as FavoriteListener
import ui.binding.RelativeImageBinding
import app.favorites3.FolderFavorite
import app.favorites3.SeparatorFavorite as IconFavorite
import app.favorites3.NearbyFavorite
import app.favorites3.RouteFavorite
import app.favorites3.ShortcutFavorite
import app.favorites3.StopFavorite
import app.favorites3.TextFavorite
import formatters.FavoriteDetailsFormatter
import formatters.FavoriteTitleFormatter
import app.api.DateFormatUtils
import hu.torsalor.menetrend.helpers.transit.StopLoader
import hu.torsalor.menetrend.helpers.transit.RouteDestinations
import favoritesdata.FavoriteItem
import adapter.delegate.BaseViewHolder
import results.SegmentsResult
import results.SearchResult
import textspan.TagTextSpan
import app.util3.PointEquality
import transit.model.PathInfo
import transit.model.RouteLine

class FavoriteItemAdapter(listener: FavoriteListener, regionId: String, @JvmField val favoriteTitleFormatter: FavoriteTitleFormatter, @JvmField val favoriteDetailsFormatter: FavoriteDetailsFormatter?) : BaseItemAdapter<ItemViewHolder>(listener) {
    /**
     * The three adapters split FavoriteItem by favorite type: this one takes every type except
     * IconFavorite and FolderFavorite, which IconItemAdapter and LabelItemAdapter handle.
     */
    override fun isForItem(item: Any?): Boolean {
        return item is FavoriteItem && item.favorite !is IconFavorite && item.favorite !is FolderFavorite
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(2131492945, parent, false)
        // id always holds the child currently being looked up, so the exception below names the
        // first missing view. The root must be a RelativeLayout, or the cast in the binding fails.
        var id = 2131296404
        val leftIcon = ViewBindings.findChildViewById(view, 2131296404) as ImageView?
        if (leftIcon != null) {
            id = 2131296644
            val titleText = ViewBindings.findChildViewById(view, 2131296644) as TextView?
            if (titleText != null) {
                id = 2131296645
                val rightIcon = ViewBindings.findChildViewById(view, 2131296645) as ImageView?
                if (rightIcon != null) {
                    id = 2131296646
                    val subtitleText = ViewBindings.findChildViewById(view, 2131296646) as TextView?
                    if (subtitleText != null) {
                        val binding = RelativeImageBinding(view as RelativeLayout, leftIcon, titleText, rightIcon, subtitleText)
                        return FavoriteViewHolder(binding, this, listener as FavoriteListener)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    inner class FavoriteViewHolder(@JvmField val binding: RelativeImageBinding, adapter: FavoriteItemAdapter, listener: FavoriteListener) : ItemViewHolder(binding.rootView, adapter, listener) {
        override fun bind(item: FavoriteItem) {
            // super.bind stores the item and runs updateEditMode, updateColor and updateTitle. For
            // valid stop, route and text favorites, updateDetails then overwrites the subtitle set
            // here whenever a details formatter exists.
            super.bind(item)
            val favorite = item.favorite
            // Only items whose favorite reports isValid get a type-specific subtitle; all others
            // get one fixed string. A missing or empty label or name leaves the subtitle hidden.
            val subtitle = if (favorite.isValid) { if (favorite is NearbyFavorite) {
                val label = favorite.filter
                // A nearby filter "bus" becomes "- *bus*", with the asterisks included in the
                // text.
                if (label != null && label.length > 0) "- *$label*" else null
            } else if (favorite is ShortcutFavorite) {
                val shortcut = favorite.filter
                // The shortcut filter is passed as the single format argument of a string
                // resource.
                if (shortcut != null && shortcut.length > 0) binding.titleText.getResources().getString(2131887032, shortcut) else null
            } else {
                null
            } } else {
                binding.titleText.getResources().getString(2131886455)
            }
            if (subtitle != null) {
                binding.titleText.setText(subtitle)
                binding.titleText.setVisibility(View.VISIBLE)
            } else {
                binding.titleText.setVisibility(View.GONE)
            }
            updateDetails()
        }

        /**
         * In edit mode this view is shown and gets the drag touch listener.
         */
        override fun getDragHandle(): ImageView {
            return binding.rightIcon
        }

        override fun updateTitle() {
            // item.label caches the computed HeaderData, and the body below runs only while it is
            // null. A later change to the name, routes or stops therefore appears only once
            // item.label is cleared.
            var label = item.label
            if (label == null) {
                val formatter = favoriteTitleFormatter
                val favorite = item.favorite
                // Both formatter fields must be set before titles are built; otherwise an
                // AssertionError is thrown.
                val database = formatter.database
                    ?: throw AssertionError("database is uninitialized in FavoriteTitleFormatter.generateHeaderData")
                val context = formatter.context
                    ?: throw AssertionError("context is uninitialized in FavoriteTitleFormatter.generateHeaderData")
                // An empty name counts as no custom title.
                var customTitle = favorite.commonProperties.name
                if (customTitle == null || customTitle.length <= 0) {
                    customTitle = null
                }
                // Items whose favorite is not valid show only the custom title, which may be
                // null and then falls back to the default string below.
                label = if (!favorite.isValid) {
                    FavoriteItem.HeaderData(customTitle, 1)
                } else if (favorite is RouteFavorite) {
                    // Each route's short name gets its own TagTextSpan and a trailing space. For
                    // routes 7 and 8E, stop Central and destinations A and B, the header reads "7
                    // 8E Central ▶ A, B". Null entries from the route lookup are skipped.
                    val builder = SpannableStringBuilder()
                    val routeIds = favorite.nativeRouteIds
                    for (route in database.getRoutesByIds(routeIds)) {
                        if (route != null) {
                            val span = TagTextSpan(context, route)
                            val start = builder.length
                            builder.append(route.shortName)
                            builder.setSpan(span, start, builder.length, 17)
                            builder.append(" ")
                        }
                    }
                    if (customTitle == null) {
                        val stop = database.getStop(favorite.nativeStopId)
                        if (stop != null) {
                            builder.append(stop.name)
                        }
                        // Only lines active at the current time, passed as whole seconds since the
                        // epoch, contribute destinations.
                        val result = RouteDestinations.collect(database,
                            database.getActiveLinesOnDays(routeIds, (System.currentTimeMillis() / 1000).toInt()) as Array<RouteLine>, stop)
                        // Destination names of the routes serving this stop
                        val destinationNames = StringBuilder()
                        for ((name, destination) in result.destinations) {
                            // When excludeMarked is set, marked destinations are left out of the
                            // joined list.
                            if (result.excludeMarked && destination.marked) {
                                continue
                            }
                            if (destinationNames.length > 0) {
                                destinationNames.append(", ")
                            }
                            destinationNames.append(name)
                        }
                        if (destinationNames.length > 0) {
                            builder.append(" \u25b6 ")
                            builder.append(destinationNames)
                        } else {
                            // With no destinations, the stop name is followed by a comma and a
                            // fixed string instead of the arrow.
                            builder.append(", ")
                            builder.append(context.getString(2131886482))
                        }
                    } else {
                        // A custom title replaces the stop and destination part, but the route
                        // tags stay in front of it.
                        builder.append(customTitle)
                    }
                    FavoriteItem.HeaderData(builder, 1)
                } else if (customTitle != null && customTitle.length != 0) {
                    FavoriteItem.HeaderData(customTitle, 1)
                } else if (favorite is NearbyFavorite) {
                    // Mode "nearby" picks one string; any other value picks the second.
                    val string = if (favorite.mode == "nearby") {
                        context.getString(2131886782)
                    } else {
                        context.getString(2131887096)
                    }
                    FavoriteItem.HeaderData(string, 1)
                } else if (favorite is ShortcutFavorite) {
                    FavoriteItem.HeaderData(context.getString(2131887031), 1)
                } else if (favorite is StopFavorite) {
                    val stops = database.getStopsByIds(favorite.nativeStopIds)
                    var name: String? = null
                    val quantityString: String?
                    if (stops.size > 1) {
                        val names = ArrayList<String>()
                        for (stop in stops) {
                            val stopName = stop?.name
                            if (stopName != null) {
                                names.add(stopName)
                            }
                        }
                        name = (names.distinct() as Iterable<*>).joinToString(", ")
                        quantityString = context.resources.getQuantityString(2131755039, stops.size, stops.size)
                    } else if (stops.size == 1) {
                        // A single stop shows its name, with combinedDescription as the second
                        // line.
                        name = stops.firstOrNull()?.name
                        quantityString = stops.firstOrNull()?.combinedDescription
                    } else {
                        quantityString = null
                    }
                    val builder = SpannableStringBuilder()
                    if (name != null) {
                        builder.append(name)
                    }
                    if (quantityString != null) {
                        builder.append("\n")
                        // The second line is colored from a theme attribute with the given
                        // fallback color and shrunk to 85% size. Both spans cover the same range.
                        val spans = arrayOf<Any>(ForegroundColorSpan(PointEquality.getColorFromAttr(context, 2130970033, -6710887)), RelativeSizeSpan(0.85f))
                        val start = builder.length
                        builder.append(quantityString)
                        for (span in spans) {
                            builder.setSpan(span, start, builder.length, 17)
                        }
                    }
                    // The second value is used below as the maximum line count: 2 when a second
                    // line exists, otherwise 1.
                    FavoriteItem.HeaderData(builder, if (quantityString == null) 1 else 2)
                } else {
                    // Any other type that reaches this point without a custom name throws.
                    if (favorite !is TextFavorite) {
                        throw AssertionError("FavoriteTitleFormatter.generateHeaderData called with unsupported favorite type: ${favorite.type}")
                    }
                    val from = DateFormatUtils.getPlaceName(context, favorite.origin, 2131886808)
                    val to = DateFormatUtils.getPlaceName(context, favorite.destination, 2131886796)
                    // The header reads origin ▶ destination, each name resolved by getPlaceName
                    // with its own string resource.
                    FavoriteItem.HeaderData(from + " \u25b6 " + to, 1)
                }
                item.label = label
            }
            // A null text, as from an invalid favorite with no name, shows a fixed fallback
            // string.
            val text = label.text ?: itemView.resources.getString(2131887182)
            binding.subtitleText.setText(text)
            val maxLines = label.index
            // Headers with more than one line, such as stop headers with a second line, get that
            // many lines; anything else is forced to a single line.
            if (maxLines > 1) {
                binding.subtitleText.setSingleLine(false)
                binding.subtitleText.setMaxLines(maxLines)
            } else {
                binding.subtitleText.setSingleLine(true)
            }
        }

        override fun updateDetails() {
            val favorite = item.favorite
            // Details are built only for valid items of the stop, route or text kinds; no other
            // favorite changes the detail views.
            if (favorite.isValid && (favorite is StopFavorite || favorite is RouteFavorite || favorite is TextFavorite)) {
                val formatter = favoriteDetailsFormatter
                // Without a details formatter the detail line is hidden, but the cached-state icon
                // below is still updated.
                if (formatter != null) {
                    binding.titleText.setVisibility(View.VISIBLE)
                    val state = item.state
                    // With no state yet, nothing is rebuilt and no onTimeChanged is sent. The view
                    // shows any earlier cached text, or "..." if there is none.
                    if (state != null) {
                        // timedTitle caches the text with an expiry in milliseconds. After the
                        // check below, the listener receives its expiresAt whether or not the text
                        // was rebuilt.
                        var timedTitle = item.title
                        // Cached details text is rebuilt once it has expired
                        if (timedTitle == null || timedTitle.expiresAt < System.currentTimeMillis()) {
                            val context = formatter.context
                                ?: throw AssertionError("context is uninitialized in FavoriteDetailsFormatter.generateDetailsText")
                            val colors = formatter.colors
                                ?: throw AssertionError("colors is uninitialized in FavoriteDetailsFormatter.generateDetailsText")
                            // lastResponse must be a SegmentsResult for stops and routes, with
                            // non-null segments, and a SearchResult for text favorites. Otherwise
                            // the casts or !! throw.
                            val response = state.lastResponse
                            timedTitle = if (favorite is StopFavorite) {
                                val departuresResponse = response as SegmentsResult
                                val builder = SpannableStringBuilder()
                                // appendDepartures returns the time at which this text expires.
                                // The stop branch passes true where the route branch passes
                                // showRoute.
                                val expiresAt = formatter.appendDepartures(context, colors, builder, departuresResponse.segments!!, true)
                                if (departuresResponse.segments!!.isEmpty()) {
                                    // An empty departure list appends a quantity string with count
                                    // 1 after whatever appendDepartures wrote.
                                    builder.append(context.resources.getQuantityString(2131755013, 1))
                                }
                                FavoriteItem.TimedTitle(builder, expiresAt)
                            } else if (favorite is RouteFavorite) {
                                val departuresResponse = response as SegmentsResult
                                val builder = SpannableStringBuilder()
                                // showRoute is true only when the favorite has more than one route
                                // id.
                                val showRoute = favorite.routeIds.size > 1
                                val expiresAt = formatter.appendDepartures(context, colors, builder, departuresResponse.segments!!, showRoute)
                                if (departuresResponse.segments!!.isEmpty()) {
                                    builder.append(context.resources.getQuantityString(2131755013, 1))
                                }
                                FavoriteItem.TimedTitle(builder, expiresAt)
                            } else {
                                if (favorite !is TextFavorite) {
                                    throw AssertionError("FavoriteDetailsFormatter.generateDetailsText called with unsupported favorite type: ${favorite.type}")
                                }
                                val planResponse = response as SearchResult
                                val builder = SpannableStringBuilder()
                                val paths = planResponse.results as List<PathInfo>
                                if (!paths.isEmpty()) {
                                    // Show whichever of the first two paths arrives earlier
                                    var info: PathInfo = paths[0]
                                    val next: PathInfo? = if (paths.size > 1) paths[1] else null
                                    // Example: end times 640 and 635 pick the second path; on a
                                    // tie the first path is kept.
                                    if (next != null && info.getEndTime() > next.getEndTime()) {
                                        info = next
                                    }
                                    // The shown value is the chosen path's end time minus its
                                    // start time, formatted by formatMinutesWithUnit and followed
                                    // by its description drawn with colors[6].
                                    builder.append(DateFormatUtils.formatMinutesWithUnit(info.getEndTime() - info.getStartTime()))
                                    builder.append("  ")
                                    builder.append(DateFormatUtils.buildPathDescription(context, info, colors[6]))
                                } else {
                                    // With no paths, total is read as an error code: a non-zero
                                    // code gives a StopLoader error message, and zero gives a
                                    // fixed string.
                                    val errorCode = planResponse.total
                                    if (errorCode != 0) {
                                        builder.append(StopLoader.errorMessage(context.resources, errorCode, true))
                                    } else {
                                        builder.append(context.getString(2131886885))
                                    }
                                }
                                // Long.MAX_VALUE is never below the current time, so trip text is
                                // never rebuilt by expiry.
                                FavoriteItem.TimedTitle(builder, Long.MAX_VALUE)
                            }
                            item.title = timedTitle
                        }
                        (listener as FavoriteListener).onTimeChanged(item, timedTitle.expiresAt)
                    }
                    val title = item.title
                    binding.titleText.setText(if (title != null) title.text else "...")
                } else {
                    binding.titleText.setVisibility(View.GONE)
                }
                val stateCache = item.state
                // The left icon marks details taken from a cached state; it stays hidden when
                // there is no state.
                binding.leftIcon.setVisibility(if (stateCache != null && stateCache.isCached) View.VISIBLE else View.GONE)
            }
        }
    }
}
