package app.nornevo

import app.transit.data.Route

/**
 * The routes screen's tabs: each group (hidden categories, visible categories) holds its
 * categories' sections and the features its routes show in the legend. RoutesFragment reads the
 * fields from Java, hence the JvmFields.
 */
class RouteGroups(@JvmField val groups: List<RouteGroup>) {

    /**
     * titleRes is the tab title's string resource. countOfRoutes is stored as given, not counted
     * from content.
     */
    class RouteGroup(
        @JvmField val titleRes: Int,
        @JvmField val countOfRoutes: Int,
        @JvmField val content: Content,
    )

    /** One category with its routes, in the order they are listed. */
    class RouteSection(
        @JvmField val categoryWithRegion: NorneVoWithRegion,
        @JvmField val routes: List<Route>,
    )

    /**
     * An empty section list yields no rows. With headers, a section with no routes still gives its
     * header row.
     */
    class Content(
        @JvmField val sections: List<RouteSection>,
        features: Set<Feature>,
    ) {
        /** The features found on the group's routes; the legend explains each. */
        @JvmField
        val legendEntries: Set<Feature> = features

        /**
         * The list's rows: each section's routes, with the category's header row first when
         * headers are shown.
         */
        fun toItems(withHeaders: Boolean): List<Any> = sections.flatMap { section ->
            if (withHeaders) listOf(section.categoryWithRegion) + section.routes else section.routes
        }
    }

    /** A mark a route can carry in the list, explained in the legend. */
    enum class Feature {
        FIRST_DOOR_BOARDING,
        LOW_FLOOR,
        REPLACEMENT,
        LOOP_SERVICE,
        HAS_DRT_TRIP,
        SPECIAL_PRICING,
    }
}
