package legend;

import java.util.Set;

import app.nornevo.RouteGroups;

/**
 * The routes list's footer row: the features found on the routes of the group shown, which the
 * legend explains. RoutesFragment puts a new one in its legend section on every bind of a group.
 */
public final class LegendItem {
    public final Set<RouteGroups.Feature> features;

    public LegendItem(Set<RouteGroups.Feature> features) {
        // The set is kept as given, not copied, so later changes to it show through.
        this.features = features;
    }
}
