/*
 * Shows a region's routes as tabbed groups in a RecyclerView that can switch between a list and a
 * grid layout, with a selection mode for acting on several routes at once. The view model is
 * created in onCreateView and publishes the filter text, the selected category and the sections,
 * which are observed for the lifetime of the view. routeGroups holds the current groups;
 * updateContentVisibility binds the group of the selected tab into whichever adapter setGridMode
 * installed, and updateTabs builds one tab per group. Selected route ids live in a SuppressibleSet
 * whose changes come back through onChanged, and selectedRoutes carries them across view
 * recreation. onCreateView must run before setGridMode and the update methods, because they all
 * read binding.
 */
package app.nornevo;

import androidx.viewbinding.ViewBindings;

import colors.ColorUtils;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import app.departure.DisplayTextAdapter;
import app.departure.DummyItemDelegate;
import app.departure.LineDelegate;
import app.departure.RouteGridAdapter;

import legendviews.PlaceholderDelegate;

import ui.binding.FragmentRoutesBinding;
import com.google.android.material.tabs.TabLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScroller;

import eu.oblalix.codelib.recycler.layout_managers.AutoFitGridLayoutManager;
import eu.oblalix.codelib.recycler.layout_managers.StretchLinearLayoutManager;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.common.widget.recycler.TintedFastScrollRecyclerView;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;

import androidx.appcompat.app.AppCompatActivity;

import app.util3.TransitViews;

import app.transit.NorneVoLabels;
import app.transit.data.Route;
import app.feed.ids.RouteId;
import app.intents.EmptyStateController;
import app.home.region.MainDrawer;
import app.ui.banner.ContentInsets;
import app.ui.banner.FragmentBanner;
import effects.EdgeEffects;
import app.selection.SuppressibleSet;

import adapter.delegate.DelegationAdapter;
import adapter.items.ItemAdapter;
import adapter.items.ItemWrapper;
import adapter.items.LegendHolder;
import adapter.items.SectionItems;

import legend.LegendItem;

import ralreno.DividerItemDecoration;
import ralreno.HighlightItemDecoration;
import ralreno.SpaceItemDecoration;

import app.decor.SelectionDecoration;

import app.favorites3.CommonProperties;
import app.favorites3.Favorite;
import app.favorites3.ShortcutFavorite;

import analytics.Analytics;


import factories.ScreenViewModelInitializer;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;
import androidx.lifecycle.ViewModelProvider;

import os.bundle.BundleExtensionsKt;

import ui.binding.DetailsLayoutBinding;

import textspan.BackgroundTextSpan;

import androidx.appcompat.view.ActionMode;

import base.MapController;

import transit.model.NorneVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Hosted by a MapController base; it receives retry clicks from the empty-state controller and
 * change callbacks from the selection set.
 */
public class RoutesFragment extends MapController implements EmptyStateController.EmptyStateListener, SuppressibleSet.UpdateListener {
    /**
     * Maximum number of recycled grid route cells kept in the pool, well above RecyclerView's
     * default of five per view type, so switching tabs in grid mode can reuse cells instead of
     * inflating new ones.
     */
    private static final int GRID_ITEMS_CACHED_COUNT = 96;
    /**
     * Assigned in onCreateView; setGridMode, both adapter constructors and the update methods read
     * binding.list or binding.tabs, so none of them may run before it is set.
     */
    public FragmentRoutesBinding binding;
    /**
     * Null until onCreateView; onCreateOptionsMenu, updateToolbarTitle, updateTabs and
     * ListRouteAdapter.bindGroup check for null before reading it.
     */
    public NorneVoListViewModel viewModel;
    public EmptyStateController emptyState;
    /**
     * Parsed from the fragment arguments in onCreate; its regionId feeds navigation arguments and
     * category labels.
     */
    public MainRoutes.RegionArgs screen;
    /**
     * True for the grid layout; comes from saved state or from the "routes_list_view_mode"
     * preference being "grid".
     */
    public boolean gridMode;
    /**
     * Index into routeGroups.groups; it is stored in saved state and clamped by
     * updateContentVisibility when fewer groups exist.
     */
    public int selectedTabIndex;
    public BaseRouteAdapter adapter;
    /**
     * Ids of the selected routes; created in onCreate, so it outlives each view, and it reports
     * changes to this fragment through onChanged.
     */
    public SuppressibleSet<RouteId> selectionTracker;
    /**
     * Null until groups are assigned; every reader in this class checks for null first.
     */
    public RouteGroups routeGroups;
    /**
     * Non-null only while the selection action mode is running; onRouteClicked uses it to choose
     * between toggling a route and opening its schedule.
     */
    public ActionMode actionMode;
    /**
     * Snapshot of the selection, taken in onDestroyView and onSaveInstanceState and used by
     * onCreateView to restart selection mode.
     */
    public ArrayList<RouteId> selectedRoutes;

    /**
     * Opting in here makes the framework call onCreateOptionsMenu, onPrepareOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    public RoutesFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a RegionArgs screen; any other screen type makes this cast throw
        // ClassCastException.
        screen = (MainRoutes.RegionArgs) ScreenStateBundleKt.fromBundle(getArguments());
        // Restored state takes priority over the preference; on a fresh start only gridMode is
        // read, so selectedTabIndex stays 0 and selectedRoutes stays null.
        if (savedInstanceState != null) {
            gridMode = savedInstanceState.getBoolean("gridMode");
            selectedRoutes = savedInstanceState.getParcelableArrayList("selectedRoutes");
            selectedTabIndex = savedInstanceState.getInt("selectedTabIndex");
        } else {
            gridMode = App.getInstance().prefs.preferences.getString("routes_list_view_mode", "list").equals("grid");
        }
        selectionTracker = new SuppressibleSet<>(this, 2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the options menu that holds the search item and the list and grid toggles.
        inflater.inflate(2131623950, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_loc_filter).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The listener is removed before setQuery so that restoring the current filter text is not
        // fed back into the view model as a new query.
        searchView.setOnQueryTextListener(null);
        // When the menu is created before the view model exists, null is passed as the query.
        String searchFilter = viewModel != null ? viewModel.filterLiveData.getValue() : null;
        searchView.setQuery(searchFilter, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newQuery) {
                // Events arriving after the fragment is detached are swallowed, and returning true
                // marks them as handled.
                if (!isAdded()) return true;
                NorneVoListViewModel model = viewModel;
                MutableLiveData filter = model.filterLiveData;
                // Only a real change is applied: the text is written to the saved state handle
                // under "filter", then to the live data, and the sections are rebuilt right away
                // with buildUiState.
                if (!Objects.equals(filter.getValue(), newQuery)) {
                    model.savedStateHandle.set("filter", newQuery);
                    filter.setValue(newQuery);
                    model.sectionsLiveData.setValue(model.buildUiState());
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflates the fragment layout and then checks the required children by hand.
        final View v = inflater.inflate(2131492963, group, false);
        int id;
        View view;
        // Each lookup stores the id it is searching for, so when any required child is missing,
        // control leaves this block and the exception below names exactly that id.
        label_missing_view:
        {
            if ((view = ViewBindings.findChildViewById(v, id = R.id.details)) != null) {
                final DetailsLayoutBinding details = DetailsLayoutBinding.bind(view);
                if ((view = ViewBindings.findChildViewById(v, id = R.id.list)) != null) {
                    final TintedFastScrollRecyclerView recyclerView = (TintedFastScrollRecyclerView) view;
                    if ((view = ViewBindings.findChildViewById(v, id = R.id.tabs)) != null) {
                        final TabLayout tabs = (TabLayout) view;
                        if ((view = ViewBindings.findChildViewById(v, id = R.id.shadow)) != null) {
                            final ImageView shadow = (ImageView) view;
                            // The shadow view is required to exist but is not passed into the
                            // binding.
                            binding = new FragmentRoutesBinding((RelativeLayout) v, details, recyclerView, tabs);
                            // The host must be a MainActivity; the insets it last applied become
                            // the root's padding.
                            MainActivity mainActivity = (MainActivity) getActivity();
                            ContentInsets insets = mainActivity.lastAppliedInsets;
                            ((RelativeLayout) v).setPadding(insets.left, insets.top, insets.right, insets.bottom);

                            // The controller starts in state 0, the state updateContentVisibility
                            // uses when the selected group has routes; it switches to 2 when the
                            // group is empty.
                            emptyState = new EmptyStateController(details, this);
                            emptyState.setState(0);

                            // view model built from a single initializer and stored under its class name
                            ScreenViewModelInitializer initializer = new ScreenViewModelInitializer(2, screen);
                            // The Kotlin class reference becomes the key type of the only
                            // initializer, so the factory can build nothing but this view model.
                            KClass<NorneVoListViewModel> modelClass = Reflection.getOrCreateKotlinClass(NorneVoListViewModel.class);
                            ViewModelInitializer[] initializers = Arrays.copyOf(
                                    new ViewModelInitializer[]{new ViewModelInitializer(modelClass, initializer)}, 1);
                            ViewModelInitializer[] copiedInitializers = Arrays.copyOf(initializers, initializers.length);
                            InitializerViewModelFactory factory = new InitializerViewModelFactory(copiedInitializers);
                            ViewModelStore store = getViewModelStore();
                            CreationExtras extras = getDefaultViewModelCreationExtras();
                            ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
                            KClass<NorneVoListViewModel> viewModelClass = Reflection.getOrCreateKotlinClass(NorneVoListViewModel.class);
                            String qualifiedName = viewModelClass.getQualifiedName();
                            // Local and anonymous classes have no qualified name, so this mirrors
                            // ViewModelProvider's own check before building the key.
                            if (qualifiedName == null) {
                                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                            }
                            // The key matches ViewModelProvider's default key format, so later
                            // calls against the same store return the same instance and it
                            // survives view recreation.
                            viewModel = (NorneVoListViewModel) provider.get(
                                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), NorneVoListViewModel.class);
                            // The observers are tied to the view lifecycle, so they are removed in
                            // onDestroyView and a new set is added on the next onCreateView
                            // without duplicates.
                            viewModel.filterLiveData.observe(getViewLifecycleOwner(), new FilterObserver(this));
                            viewModel.selectedCategoryLiveData.observe(getViewLifecycleOwner(), new SelectedCategoryObserver(this));
                            viewModel.sectionsLiveData.observe(getViewLifecycleOwner(), new SectionsObserver(this));

                            tabs.setTabMode(TabLayout.MODE_FIXED);
                            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                    // Reselecting the current tab jumps back to the top of the
                                    // list.
                                    recyclerView.scrollToPosition(0);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // The tab's index was stored in its tag by updateTabs.
                                    // Reselecting the current index is ignored, which also covers
                                    // a restored tab being selected as it is added.
                                    int tabIndex = (int) tab.getTag();
                                    if (tabIndex == selectedTabIndex) {
                                        return;
                                    }
                                    selectedTabIndex = tabIndex;
                                    // Binds the newly selected group into the adapter, then resets
                                    // the scroll position, which belonged to the previous group.
                                    updateContentVisibility();
                                    recyclerView.scrollToPosition(0);
                                }
                            };
                            tabs.addOnTabSelectedListener(tabListener);

                            // With no item animator, rebinding a group swaps the rows without
                            // change animations.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setItemAnimator(null);
                            // Runs only after binding and viewModel are set, because it builds
                            // adapters that read binding.list and then binds the current group.
                            setGridMode(gridMode);

                            // restore selection
                            if (selectedRoutes != null && !selectedRoutes.isEmpty()) {
                                List<RouteId> selected = selectedRoutes;
                                if (getActivity() instanceof AppCompatActivity) {
                                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                                    // The action mode starts before restoring, so that actionMode
                                    // is already set if onChanged runs and needs to set its title.
                                    actionMode = activity.getDelegate().startSupportActionMode(new RouteSelectionCallback());
                                    // Keeps only ids found in routeGroups; when routeGroups is
                                    // still null at this point, the selection ends up empty.
                                    restoreSelection(selected);
                                }
                            }

                            return v;
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child lookups above fails.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
    }

    /**
     * Rebuilds the layout manager, decorations and adapter for the chosen mode and then rebinds
     * the current group into the new adapter.
     */
    public final void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        TintedFastScrollRecyclerView recyclerView = (TintedFastScrollRecyclerView) binding.list;

        Context context = recyclerView.getContext();
        // Converts dp to pixels; at a density of 2.0 the grid receives 96 px and 48 px, rounded to
        // ints.
        final float dp = context.getResources().getDisplayMetrics().density;
        final float w = 48 * dp; // 48 dp
        final float m = 24 * dp; // 24 dp
        RecyclerView.LayoutManager layoutManager = gridMode
                ? new AutoFitGridLayoutManager(context, Math.round(w), Math.round(m))
                : new StretchLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // All decorations are removed first, because toggling the mode repeatedly would otherwise
        // stack duplicates.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        // The list gets spacing, selection-header, highlight and divider decorations, whose
        // adapter interfaces ListRouteAdapter implements; the grid gets only the highlight
        // decoration, which BaseRouteAdapter supports.
        if (!gridMode) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(context));
            recyclerView.addItemDecoration(new SelectionDecoration(context));
            recyclerView.addItemDecoration(new HighlightItemDecoration(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context));
        } else {
            recyclerView.addItemDecoration(new HighlightItemDecoration(context));
        }

        // A new adapter is built on every call, and its constructor sizes the list's recycled view
        // pool for its main cell type.
        adapter = gridMode
                ? new GridRouteAdapter()
                : new ListRouteAdapter();
        recyclerView.setAdapter(adapter);

        // Fast-scroller auto-hide is on only in list mode.
        recyclerView.setAutoHideEnabled(!gridMode);

        // Puts the current group into the fresh adapter and updates the drawer edge for the new
        // mode.
        updateContentVisibility();
        updateActivityScrim();
    }

    /**
     * Sets the drawer's drag edge to 0.75 of its size in grid mode and 1.75 in list mode; it does
     * nothing when the host is not a MainActivity or has no drawer.
     */
    public final void updateActivityScrim() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) return;
        MainActivity mainActivity = (MainActivity) activity;
        if (gridMode) {
            MainDrawer drawer = mainActivity.drawerController;
            if (drawer != null) drawer.dragEdge.setEdgeSizeMultiplier(0.75f);
        } else {
            MainDrawer drawer = mainActivity.drawerController;
            if (drawer != null) drawer.dragEdge.setEdgeSizeMultiplier(1.75f);
        }
    }

    @Override
    public void onDestroyView() {
        // The snapshot must come before finishing the action mode, because finishing it runs
        // onDestroyActionMode, which clears the selection set.
        selectedRoutes = new ArrayList<>(selectionTracker.items);
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Refreshes the snapshot from the live selection, then saves it together with the mode and
        // tab index under the keys onCreate reads.
        selectedRoutes = new ArrayList<>(selectionTracker.items);
        outState.putBoolean("gridMode", gridMode);
        outState.putParcelableArrayList("selectedRoutes", selectedRoutes);
        outState.putInt("selectedTabIndex", selectedTabIndex);
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both toggle items flip the mode; onPrepareOptionsMenu shows only one of them at a time.
        switch (item.getItemId()) {
            case R.id.menu_loc_list:
            case R.id.menu_loc_grid:
                setGridMode(!gridMode);
                // Persists the new mode so a fresh fragment starts in it, then invalidates the
                // menu so onPrepareOptionsMenu swaps the visible toggle.
                App.getInstance().prefs.putString("routes_list_view_mode",
                        gridMode ? "grid" : "list");
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem list = menu.findItem(R.id.menu_loc_list);
        MenuItem grid = menu.findItem(R.id.menu_loc_grid);

        // The grid item is visible while in grid mode and the list item in list mode, and
        // selecting either one flips the mode.
        grid.setVisible(gridMode);
        list.setVisible(!gridMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the banner and the drawer edge each time the fragment comes back to the
        // foreground.
        updateToolbarTitle();
        updateActivityScrim();
    }

    @Override
    public void onRetryClicked(View button) {
    }

    @Override
    public void onChanged() {
        ((TintedFastScrollRecyclerView) binding.list).invalidate();
        if (actionMode != null) {
            actionMode.setTitle(getResources().getQuantityString(2131755037,
                    selectionTracker.items.size(), selectionTracker.items.size()));
        }
    }

    /**
     * In selection mode a click toggles the route; otherwise it opens the schedule screen for that
     * route, with the ids of all listed routes attached.
     */
    public final void onRouteClicked(Route route) {
        if (actionMode != null) {
            selectionTracker.toggle(route.getId());
        } else {
            Analytics.INSTANCE.onListItemClick("route");
            // The sibling array comes from getSelectedNativeIds, which returns every route in
            // every group rather than the selection.
            String regionId = screen.regionId;
            int routeId = route.getNativeId();
            int[] allRoutes = getSelectedNativeIds();
            MainRoutes.ScheduleArgs detailScreen = new MainRoutes.ScheduleArgs(
                    regionId, new int[]{routeId}, allRoutes,
                    null, null, null,
                    null,
                    null
            );
            MainActivity.switchToView(getActivity(), detailScreen, null, false);
        }
    }

    /**
     * Flattens groups, then sections, then routes into native ids without removing duplicates; a
     * route listed in two groups appears twice, and null groups give an empty array.
     */
    public final int[] getSelectedNativeIds() {
        RouteGroups routeGroups = this.routeGroups;
        if (routeGroups != null) {
            List<Integer> routes = new ArrayList<>();
            for (RouteGroups.RouteGroup group : routeGroups.groups) {
                for (RouteGroups.RouteSection section : group.content.sections) {
                    for (Route route : section.routes) {
                        routes.add(route.getNativeId());
                    }
                }
            }
            return CollectionsKt.toIntArray(routes);
        } else {
            return new int[0];
        }
    }

    @Override
    public final Favorite createFavorite() {
        Object parser = ShortcutFavorite.PARSER4;
        String search = viewModel.filterLiveData.getValue();
        CommonProperties properties = new CommonProperties();
        return new ShortcutFavorite(properties, search);
    }

    @Override
    public boolean supportsFavorites() {
        return true;
    }

    /**
     * Chooses the banner from the state: the category's titled panel in its colour, or the plain
     * title, with a subtitle carrying the filter when filter text is present.
     */
    public final void updateToolbarTitle() {
        NorneVo category =
                viewModel != null ? viewModel.selectedCategoryLiveData.getValue() : null;
        if (category == null) {
            String filter = viewModel != null ? viewModel.filterLiveData.getValue() : null;
            if (filter != null && filter.length() > 0) {
                FragmentBanner banner = new FragmentBanner(this);
                String title = getString(2131887031),
                        subtitle = getString(2131887032, filter);
                banner.showMessage(title, subtitle, null);
            } else {
                new FragmentBanner(this).showTitle(getString(2131887031));
            }

            // Without a category, any category tint is dropped and the edge effect goes back to
            // the theme's colorEdgeEffect, so a previous category colour does not linger.
            TintedFastScrollRecyclerView recyclerView = (TintedFastScrollRecyclerView) binding.list;
            recyclerView.tintColor = null;
            EdgeEffects.setTint(recyclerView, TransitViews.readColorAttr(recyclerView.getContext(), android.R.attr.colorEdgeEffect));
        } else {
            FragmentBanner banner = new FragmentBanner(this);
            String regionId = screen.regionId;
            // The category name is localized by the label factory for this region.
            CharSequence title = NorneVoLabels.Factory.getInstance(regionId).getLocalizedName(requireContext(), category);
            // Adding 0xFF000000 sets full alpha on the category colour; for example 0x3366CC
            // becomes 0xFF3366CC.
            banner.showTitledPanel(title, category.getColor() + 0xFF000000, null);
            ((TintedFastScrollRecyclerView) binding.list).setTintColor(category.getColor() + 0xFF000000);
        }
    }

    /**
     * Binds the selected tab's group and toggles between the list and the empty state; it does
     * nothing at all when there are no groups.
     */
    public final void updateContentVisibility() {
        if (routeGroups == null || routeGroups.groups.isEmpty()) {
            return;
        }
        // Clamps a stale index, for example a restored index 4 with only three groups becomes 2.
        if (selectedTabIndex > routeGroups.groups.size() - 1) {
            selectedTabIndex = routeGroups.groups.size() - 1;
        }

        RouteGroups.RouteGroup selectedGroup = routeGroups.groups.get(selectedTabIndex);
        adapter.bindGroup(selectedGroup);

        boolean hasRoutes = false;
        // A group whose sections all have empty route lists still counts as having no routes.
        for (RouteGroups.RouteSection section : selectedGroup.content.sections) {
            if (!((List<?>) section.routes).isEmpty()) {
                hasRoutes = true;
                break;
            }
        }

        // The list is made invisible rather than gone, so its layout space is kept while the empty
        // state shows.
        if (!hasRoutes) {
            emptyState.setState(2);
            emptyState.binding.titleText.setText(2131886805);
            ((TintedFastScrollRecyclerView) binding.list).setVisibility(View.INVISIBLE);
        } else {
            emptyState.setState(0);
            ((TintedFastScrollRecyclerView) binding.list).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one tab per group only when there are at least two groups and no category is selected,
     * reusing existing tabs by position.
     */
    public final void updateTabs() {
        final RouteGroups groups = routeGroups;
        if (groups == null) return;
        final List<RouteGroups.RouteGroup> list = groups.groups;

        final NorneVo category =
                viewModel != null ? viewModel.selectedCategoryLiveData.getValue() : null;
        if (list.size() > 1 && category == null) {
            ((TabLayout) binding.tabs).setVisibility(View.VISIBLE);
        } else {
            ((TabLayout) binding.tabs).setVisibility(View.GONE);
            // Returns before trimming, so hidden tabs keep their current children.
            return;
        }

        TabLayout tabs = (TabLayout) binding.tabs;

        // add tabs
        for (int i = 0, s = list.size(); i < s; i++) {
            RouteGroups.RouteGroup group = list.get(i);
            String label = tabs.getResources().getString(group.titleRes).toUpperCase();
            // Existing tabs keep the tag set when they were created, which equals their position
            // because tabs are only appended or removed from the end.
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab == null) {
                tab = tabs.newTab();
                tab.setText(null);
                tab.setTag(i);
                // A new tab is selected as it is added when its index matches selectedTabIndex;
                // the tab listener ignores that selection because the index is unchanged.
                tabs.addTab(tab, selectedTabIndex == i);
            }

            String count = String.valueOf(group.countOfRoutes);
            // The badge colour comes from a theme attribute with a grey fallback, then has its
            // alpha set to 64.
            TypedArray attributes = tabs.getContext().obtainStyledAttributes(new int[]{2130970029});
            int badgeColor = ColorUtils.withAlpha(attributes.getColor(0, 0xFF999999), 64);
            attributes.recycle();
            SpannableStringBuilder titleWithBadge = new SpannableStringBuilder();
            // The count is appended after two spaces and the spans cover only the count; for "BUS
            // 12" they span characters 5 to 7.
            titleWithBadge.append(label).append("  ").append(count);
            titleWithBadge.setSpan(new BackgroundTextSpan(tabs.getContext(), badgeColor), titleWithBadge.length() - count.length(), titleWithBadge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleWithBadge.setSpan(new StyleSpan(Typeface.BOLD), titleWithBadge.length() - count.length(), titleWithBadge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleWithBadge.setSpan(new RelativeSizeSpan(0.8f), titleWithBadge.length() - count.length(), titleWithBadge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tab.setText(titleWithBadge);
        }

        // delete exces tabs
        for (int j = tabs.getTabCount(); j > list.size(); j--) {
            tabs.removeTabAt(j - 1);
        }

    }

    /**
     * Replaces the selection with the given ids that still exist in routeGroups, with the clear
     * and the adds placed between suppressUpdates and resumeUpdates; null or an empty list just
     * clears it.
     */
    public final void restoreSelection(List<RouteId> selected) {
        selectionTracker.suppressUpdates();
        selectionTracker.clear();
        if (selected != null && !selected.isEmpty() && routeGroups != null) {
            List<RouteId> availableRoutes = new ArrayList<>();
            for (RouteGroups.RouteGroup group : routeGroups.groups) {
                for (RouteGroups.RouteSection section : group.content.sections) {
                    for (Route route : section.routes) {
                        availableRoutes.add(route.getId());
                    }
                }
            }
            // distinct keeps an id listed in several groups from being checked and added more than
            // once.
            for (RouteId id : CollectionsKt.distinct(availableRoutes)) {
                if (selected.contains(id)) {
                    selectionTracker.add(id);
                }
            }
        }
        selectionTracker.resumeUpdates();
    }

    /**
     * Common type that lets setGridMode swap layouts while the fragment keeps calling bindGroup
     * and the highlight decoration keeps querying highlights.
     */
    public abstract static class BaseRouteAdapter extends DelegationAdapter<ItemAdapter<Object>> implements HighlightItemDecoration.HighlightAdapter {
        public abstract void bindGroup(RouteGroups.RouteGroup selectedGroup);
    }

    /**
     * Grid adapter whose collection is a single section list rendered by one route cell delegate.
     */
    public final class GridRouteAdapter extends BaseRouteAdapter {
        public final SectionItems<Object> items = new SectionItems<>();

        public GridRouteAdapter() {

            {
                ItemAdapter<Object> itemAdapter = new ItemAdapter<>();
                itemAdapter.add(items);
                setCollection(itemAdapter);
            }

            RouteGridAdapter routeAdapter;
            {
                routeAdapter = new RouteGridAdapter(RoutesFragment.this);
                addDelegate(routeAdapter);
            }

            ((TintedFastScrollRecyclerView) binding.list).getRecycledViewPool()
                    .setMaxRecycledViews(findViewType(routeAdapter), GRID_ITEMS_CACHED_COUNT);
        }

        @Override
        public void bindGroup(RouteGroups.RouteGroup selectedGroup) {
            // The grid always asks for items with false, while the list passes whether no category
            // is selected.
            List<?> sectionList = selectedGroup.content.toItems(false);
            items.setItems(sectionList);
        }

        /**
         * A position is highlighted only when it holds a Route whose id is in the selection.
         */
        @Override
        public boolean isHighlighted(int position) {
            Object item = getCollection().get(position);
            if (item instanceof Route) {
                RouteId id = ((Route) item).getId();
                if (selectionTracker.items.contains(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * List adapter whose collection is, in order, a dummy item at position 0, the section items
     * and a legend footer, each row rendered by its matching delegate.
     */
    public final class ListRouteAdapter extends BaseRouteAdapter implements SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter, DividerItemDecoration.DividerAdapter {
        public final SectionItems<Object> items = new SectionItems<>();
        public final LegendHolder<LegendItem> legend = new LegendHolder<>();

        public ListRouteAdapter() {
            {
                ItemAdapter<Object> itemAdapter = new ItemAdapter<>();
                // This dummy first row is why isHeader treats position 0 as a header and
                // hasDividerAt skips it.
                itemAdapter.add(new ItemWrapper<>("dummy-item-cookie"));
                itemAdapter.add(items);
                itemAdapter.add(legend);
                setCollection(itemAdapter);
            }

            LineDelegate lineDelegate = new LineDelegate(RoutesFragment.this);
            addDelegate(new DummyItemDelegate());
            addDelegate(new DisplayTextAdapter());
            addDelegate(lineDelegate);
            addDelegate(new PlaceholderDelegate());

            ((TintedFastScrollRecyclerView) binding.list).getRecycledViewPool()
                    .setMaxRecycledViews(findViewType(lineDelegate), 16);
        }

        @Override
        public void bindGroup(RouteGroups.RouteGroup selectedGroup) {
            // The category is read here so that, with a category selected, the items are built
            // with false.
            NorneVo category =
                    viewModel != null ? viewModel.selectedCategoryLiveData.getValue() : null;
            List<?> sectionList = selectedGroup.content.toItems(category == null);
            items.setItems(sectionList);
            // A new legend item is set on each bind; once visible, the footer is refreshed in
            // place with a payload, and on the first bind it is simply made visible.
            legend.setItem(new LegendItem(selectedGroup.content.legendEntries));
            if (legend.isVisible()) {
                legend.notifyChanged("FOOTER_LEGEND_UPDATE_PAYLOAD");
            } else {
                legend.setVisible(true);
            }
        }

        @Override
        public boolean hasDividerAt(int position) {
            if (position <= 0 || position >= getItemCount() - 1) {
                return false;
            }
            Object item = getCollection().get(position);
            if (item instanceof NorneVoWithRegion) {
                return false;
            }
            return true;
        }

        @Override
        public boolean isHeader(int position) {
            if (position == 0) return true; // dummy item
            final Object item = getCollection().get(position);
            if (item instanceof LegendItem || item instanceof NorneVoWithRegion) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isHighlighted(final int position) {
            Object item = getCollection().get(position);
            if (item instanceof Route) {
                RouteId id = ((Route) item).getId();
                if (selectionTracker.items.contains(id)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void applyOffsets(final int position, Rect outRect, View view, final float scale) {
            Object item = getCollection().get(position);
            if (!(item instanceof NorneVoWithRegion)) {
                return;
            }
            if (position == 1) {
                outRect.set(0, Math.round(2 * scale), 0, 0); // 2 dp
            } else {
                outRect.set(0, Math.round(12 * scale), 0, 0); // 12 dp
            }
        }
    }

    /**
     * Runs the selection action mode: builds its menu, validates the selection, navigates, and
     * clears the selection when the mode ends.
     */
    public final class RouteSelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            FragmentActivity activity = getActivity();
            // Uses the activity's inflater while attached and falls back to the mode's inflater
            // otherwise.
            MenuInflater inflater = activity != null ? activity.getMenuInflater() : mode.getMenuInflater();
            inflater.inflate(2131623951, menu);

            MenuItem onMap = menu.findItem(R.id.mcm_show_on_map);
            // The show-on-map item is disabled and hidden where the platform has no map support.
            if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
                onMap.setEnabled(false);
                onMap.setVisible(false);
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The click is logged before the selection is validated.
            Analytics.INSTANCE.onMenuItemClick(requireContext(), item);

            List<RouteId> selection = new ArrayList<>(selectionTracker.items);
            // An empty selection or one with more than 12 routes only shows a toast and leaves the
            // action mode open.
            if (selection.isEmpty()) {
                Toast.makeText(getActivity(), 2131886806, Toast.LENGTH_SHORT).show();
                return false;
            } else if (selection.size() > 12) {
                Toast.makeText(getActivity(), getString(
                        2131887124, 12), Toast.LENGTH_SHORT
                ).show();
                return false;
            }

            switch (item.getItemId()) {
                case R.id.mcm_open_detail: {
                    // Resolves the selected ids to Route objects; ids missing from routeGroups are
                    // dropped, so routeIds can be shorter than the selection.
                    Route[] selectedRoutes = RoutesFragment.collectSelectedRoutes(RoutesFragment.this).toArray(new Route[0]);
                    int[] routeIds = new int[selectedRoutes.length];
                    for (int i = 0; i < selectedRoutes.length; i++) {
                        routeIds[i] = selectedRoutes[i].getNativeId();
                    }
                    String regionId = screen.regionId;
                    int[] allRoutes = getSelectedNativeIds();
                    // Opens the schedule screen for the selected routes, with the ids of all
                    // listed routes attached.
                    MainRoutes.ScheduleArgs screen1 = new MainRoutes.ScheduleArgs(
                            regionId, routeIds, allRoutes,
                            null, null, null,
                            null,
                            null
                    );
                    MainActivity.switchToView(getActivity(), screen1, null, false);
                    return true;
                }
                case R.id.mcm_show_on_map: {
                    // Map support is checked again, because the item is only hidden when the menu
                    // is created.
                    if (!CompatibilityUtils.isMapsSupportedByPlatform()) return true;
                    Route[] selectedRoutes = RoutesFragment.collectSelectedRoutes(RoutesFragment.this).toArray(new Route[0]);
                    int[] routeIds = new int[selectedRoutes.length];
                    for (int i = 0; i < selectedRoutes.length; i++) {
                        routeIds[i] = selectedRoutes[i].getNativeId();
                    }
                    String regionId = screen.regionId;
                    // Opens the map in its "routes" view for the selected route ids.
                    MainRoutes.MapArgs screen = new MainRoutes.MapArgs(
                            regionId,
                            "routes",
                            null,
                            routeIds,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    MainActivity.switchToView(getActivity(), screen, null, false);
                    return true;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so that clicks after this point open schedules again, then the
            // selection is emptied.
            actionMode = null;
            restoreSelection(null);
        }
    }

    /**
     * Resolves selected ids to Route objects from all groups; equal Route objects listed in
     * several groups are added once after distinct, and the result is empty when routeGroups is
     * null.
     */
    public static ArrayList<Route> collectSelectedRoutes(RoutesFragment fragment) {
        final Set<RouteId> selected = fragment.selectionTracker.items;
        ArrayList<Route> selectedRoutes = new ArrayList<>();
        if (fragment.routeGroups != null) {
            List<Route> availableRoutesWithStuff = new ArrayList<>();
            for (RouteGroups.RouteGroup group : fragment.routeGroups.groups) {
                for (RouteGroups.RouteSection section : group.content.sections) {
                    availableRoutesWithStuff.addAll(section.routes);
                }
            }
            availableRoutesWithStuff = CollectionsKt.distinct(availableRoutesWithStuff);
            // Output follows the selection set's iteration order, not the order of the routes in
            // the groups.
            for (RouteId id : selected) {
                for (Route r : availableRoutesWithStuff) {
                    if (id.equals(r.getId())) {
                        selectedRoutes.add(r);
                    }
                }
            }
        }
        return selectedRoutes;
    }
}
