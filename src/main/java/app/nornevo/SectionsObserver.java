package app.nornevo;

import androidx.lifecycle.Observer;

/**
 * Watches the route groups that the view model builds for the current filter: the fragment keeps
 * them, rebuilds its tabs and binds the selected tab's group.
 */
public final class SectionsObserver implements Observer<RouteGroups> {
    public final RoutesFragment fragment;

    public SectionsObserver(RoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RouteGroups groups) {
        // Stored first, so the two updates below work on the new groups.
        fragment.routeGroups = groups;
        fragment.updateTabs();
        fragment.updateContentVisibility();
    }
}
