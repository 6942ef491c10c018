package app.nornevo;

import androidx.lifecycle.Observer;

import transit.model.NorneVo;

/**
 * Watches the category that the filter text names: a selected category titles the toolbar and
 * tints the list, none gives back the plain title. The tabs and rows follow when the sections
 * built for the category arrive (SectionsObserver).
 */
public final class SelectedCategoryObserver implements Observer<NorneVo> {
    public final RoutesFragment fragment;

    public SelectedCategoryObserver(RoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(NorneVo category) {
        // The category is not passed on; only the title changes here. Tabs and rows wait for
        // SectionsObserver.
        fragment.updateToolbarTitle();
    }
}
