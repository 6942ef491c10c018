package app.nornevo;

import androidx.lifecycle.Observer;

/**
 * Watches the routes screen's filter text: the toolbar shows the text as its subtitle while no
 * category is selected, so each change retitles it.
 */
public final class FilterObserver implements Observer<String> {
    public final RoutesFragment fragment;

    public FilterObserver(RoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String filter) {
        // The new filter value is ignored here; the fragment rebuilds the title on its own.
        fragment.updateToolbarTitle();
    }
}
