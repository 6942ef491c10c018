/*
 * A Function1 with two roles chosen by kind. Kind 0 follows a LoadState for the favorites
 * fragment. Loading detaches the fragment from its current WrappedFavorites and updates the view
 * with no data. Loaded swaps in the new data, registers the fragment as a listener, pushes a copy
 * of the items to the adapter, and refreshes the title, the menu and optional one-off prompts. Any
 * other kind takes a non-null String, ignores its value and runs the target Function0.
 */
package favorites;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import app.home.region.DrawerOpenRunnable;
import app.home.region.MainDrawer;

import app.favorites.FavoriteEditDelegate;

import favoritesdata.WrappedFavorites;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;
import hu.torsalor.menetrend.ui.main.MainActivity;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import com.google.android.gms.common.util.ArrayUtils;

import layouts.ListScreenViews;

import listeners.ListenerRegistry;

public final class FavoritesObserver implements Function1 {
    public final int kind;
    public final Object target;

    public FavoritesObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                LoadState loadState = (LoadState) obj;
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                if (loadState instanceof LoadState.Loading) {
                    WrappedFavorites wrappedFavorites = favoritesFragment.favoritesState;
                    if (wrappedFavorites != null) {
                        // Detaching and clearing the editor selection first keeps the fragment
                        // from listening to a list it no longer shows.
                        wrappedFavorites.removeListener(favoritesFragment);
                        favoritesFragment.favoritesEditor.selectionState = null;
                    }
                    favoritesFragment.favoritesState = null;
                    favoritesFragment.updateViewState();
                } else if (loadState instanceof LoadState.Loaded) {
                    WrappedFavorites wrappedFavorites2 = ((LoadState.Loaded) loadState).data;
                    WrappedFavorites wrappedFavorites3 = favoritesFragment.favoritesState;
                    // The old data is detached the same way before the new data is attached. The
                    // fragment therefore listens to only one list, even when the same object loads
                    // again, since it is removed and then added.
                    if (wrappedFavorites3 != null) {
                        wrappedFavorites3.removeListener(favoritesFragment);
                        favoritesFragment.favoritesEditor.selectionState = null;
                    }
                    favoritesFragment.favoritesState = wrappedFavorites2;
                    FavoriteEditDelegate favoriteEditDelegate = favoritesFragment.favoritesEditor;
                    Intrinsics.checkNotNullParameter(wrappedFavorites2, "favorites");
                    favoriteEditDelegate.selectionState = wrappedFavorites2;
                    ListenerRegistry listenerRegistry = wrappedFavorites2.listeners;
                    // Registration locks the listener list because RegionFavoritesUpdater.onResult
                    // iterates the same list under the same lock.
                    synchronized ((ArrayList) listenerRegistry.target) {
                        ((ArrayList) listenerRegistry.target).add(favoritesFragment);
                    }
                    FavoritesFragment.FavoritesAdapter favoritesAdapter = favoritesFragment.adapter;
                    if (favoritesAdapter != null) {
                        // The adapter gets its own copy of the items, so later edits to the
                        // WrappedFavorites list do not change it until the next load.
                        favoritesAdapter.items.setItems(new ArrayList<>(wrappedFavorites2.items), favoritesFragment.adapter.diffHelper, true);
                        favoritesFragment.updateViewState();
                        favoritesFragment.updateTitle();
                        Activity activity = favoritesFragment.getActivity();
                        if (activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                        FavoritesViewModel favoritesViewModel = favoritesFragment.viewModel;
                        // A favorite folder opens the settings dialog once the data is shown.
                        if (favoritesViewModel != null && favoritesViewModel.isFavoriteFolder) {
                            favoritesFragment.showSettingsDialog();
                        }
                        FavoritesViewModel favoritesViewModel2 = favoritesFragment.viewModel;
                        if (favoritesViewModel2 != null && favoritesViewModel2.showDrawerHint) {
                            // Assumes the host activity is a MainActivity. The drawer opens 250 ms
                            // later through a posted DrawerOpenRunnable, and not at all when the
                            // activity is finishing or has no drawer controller.
                            MainActivity mainActivity = (MainActivity) favoritesFragment.getActivity();
                            if (!mainActivity.isFinishing()) {
                                MainDrawer mainDrawer = mainActivity.drawerController;
                                if (mainDrawer != null) {
                                    DrawerOpenRunnable drawerOpenRunnable = new DrawerOpenRunnable(mainDrawer);
                                    mainDrawer.drawerLayout.postDelayed(drawerOpenRunnable, 250L);
                                }
                            }
                            FavoritesViewModel favoritesViewModel3 = favoritesFragment.viewModel;
                            if (favoritesViewModel3 != null) {
                                // The hint flag is cleared so the hint runs once per view model.
                                // The stored counter goes up by one, so 2 becomes 3, and a missing
                                // key read as 0 becomes 1. This happens even when the drawer was
                                // not opened.
                                favoritesViewModel3.showDrawerHint = false;
                                int i = App.getInstance().prefs.preferences.getInt("drawer_open_counter", 0);
                                App.getInstance().prefs.putInt(i + 1, "drawer_open_counter");
                            }
                        }
                        ListScreenViews binding = favoritesFragment.binding;
                        if (binding != null) {
                            ((ClippingRecyclerView) binding.recyclerView).post(new UiTask(0, favoritesFragment));
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    // Any other LoadState subtype is treated as impossible and throws.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((String) obj, "it");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
