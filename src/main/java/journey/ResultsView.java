/*
 * A fragment screen that plans a trip between a source and a destination place. It keeps the
 * search parameters in a JourneyState, runs each configured journey search (walk/bike, online and
 * offline) and shows their combined results in one RecyclerView, with one presenter per search.
 * onCreate builds the state from saved instance state or route arguments and creates the data
 * sources. onCreateView binds the views, pairs each source with its presenter and starts a search
 * unless finished results are already held. Buttons, menus, dialogs and activity results edit
 * searchState and call performSearch, which sets the phase to IN_PROGRESS; onSearchFinished ends
 * the refresh only once no source is still running.
 */
package journey;

import androidx.viewbinding.ViewBindings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.departure.OfflineBannerAdapter;
import app.departure.PathInfoDelegate;
import app.departure.PlaceAdapter;
import app.departure.TextDelegate;

import ui.binding.ResultsBinding;

import eu.oblalix.codelib.recycler.layout_managers.StretchLinearLayoutManager;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;

import app.adapter2.ActionClickListener2;
import app.adapter2.PlaceSearchClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.transit.simple.GeoPoint;
import app.transit.simple.InvalidPlace;
import app.transit.simple.PlaceLocation;

import analytics.Analytics;

import androidx.core.content.ContextCompat;

import base.MapController;

import location.LocationListener;

import app.favorites3.CommonProperties;
import app.favorites3.Favorite;
import app.favorites3.TextFavorite;

import app.ui.banner.ContentInsets;
import app.ui.banner.FragmentBanner;

import app.api.DateFormatUtils;
import app.api.RegionApi;

import app.ui.datetime.DateTimeDialogFragment;

import donation.OfflinePurchasePrompt;

import app.listeners.PlaceListener;
import app.listeners.ScreenListener;

import app.factories.LocationProvider;

import app.data.PlaceSearchHistory;

import app.util3.PointEquality;
import app.util3.TransitViews;

import app.model3.Separator;

import config.ConfigManager;

import app.decor.SelectionDecoration;

import ralreno.DividerItemDecoration;
import ralreno.SpaceItemDecoration;

import adapter.delegate.DelegationAdapter;

import adapter.items.ItemAdapter;
import adapter.items.ItemWrapper;
import adapter.items.SectionItems;

import ui.binding.ButtonsBinding;

import os.bundle.BundleExtensionsKt;

import trip.options.TimeMode;
import trip.options.SearchTimeType;


import kotlin.jvm.internal.Intrinsics;

import colors.ColorUtils;

import geo.PlaceUtils;
import common.RecentsBinding;

import transit.impl.vegas.model.NativeStop;
import transit.model.Place;

import app.offline.directions.OfflineDataSource;
import app.offline.directions.OfflineSearchPresenter;

import app.directions.online.OnlineDataSource;
import app.directions.online.OnlinePresenter;

import app.directions.walkbike.WalkBikeDataSource;
import app.directions.walkbike.WalkBikeSummaryPresenter;

import ui.list.DirectionItem;
import ui.list.DirectionItemDelegate;
import ui.list.ItemStateDelegate;

/**
 * Serves as its own listener for location updates, popup menu items, date-time picks,
 * swipe-to-refresh, recent-place clicks, screen events and the offline purchase prompt, so every
 * UI path ends in methods of this class that edit searchState.
 */
public class ResultsView extends MapController
    implements LocationListener, PopupMenu.OnMenuItemClickListener, DateTimeDialogFragment.DateTimeListener, SwipeRefreshLayout.OnRefreshListener, PlaceListener, ScreenListener, OfflinePurchasePrompt.Callback {

  /**
   * Assigned in onCreateView. Methods that touch views, such as updateIntroVisibility and
   * onSearchFinished, depend on onCreateView having run first.
   */
  public ResultsBinding binding;
  /**
   * Created in onCreateView. Handlers such as onOptionsItemSelected, onActivityResult and
   * onDateTimeSet dereference it without a null check, so they rely on the view existing.
   */
  public ButtonsHolder buttonsHolder;
  /**
   * Created only the first time the INTRO phase is shown in a view hierarchy. It is cleared in
   * onDestroyView so the next view inflates its own stub.
   */
  public RecentsHolder recentsHolder;
  /**
   * Filled in onCreate in a fixed order: walk/bike if the region has a transit API config, online
   * if realtime is enabled and allowed, and offline in every case. onDestroy destroys the sources
   * and sets this field to null.
   */
  public ArrayList<JourneySearch> dataSources;
  /**
   * Holds one presenter per data source, in the same order as dataSources. It is rebuilt in every
   * onCreateView, and ResultsAdapter reads it to build its items and to decide which rows are
   * headers.
   */
  public ArrayList<JourneyListener> dataSourceDelegates;
  /**
   * Set when performSearch is asked to run while the fragment is not added; onResume runs the
   * deferred search and then clears the flag.
   */
  public boolean pendingSearch;
  /**
   * The one mutable record of places, time mode, start time, transport modes and phase.
   * onSaveInstanceState writes it field by field, and onCreate rebuilds it from the same keys.
   */
  public JourneyState searchState;
  /**
   * Route arguments parsed in onCreate. Their regionId selects the region config, the stop
   * database, the purchase prompt and the data sources.
   */
  public MainRoutes.SearchArgs args;
  /**
   * Created in onCreate for the route's region and passed to the offline presenter; the purchase
   * callbacks below forward to it.
   */
  public OfflinePurchasePrompt offlineDelegate;

  /**
   * Turning the options menu on makes the fragment receive onCreateOptionsMenu and
   * onOptionsItemSelected.
   */
  public ResultsView() {
    setHasOptionsMenu(true);
  }

  /**
   * Finishes only when no source is running. For example, if offline has finished but online has
   * not, loading stays true and nothing changes. A later call after online finishes sets FINISHED,
   * stops the spinner, updates visibility and lets each source fetch extra data.
   */
  public final void onSearchFinished() {
    boolean loading = false;
    for (JourneySearch dataSource : dataSources) {
      if (dataSource.isRunning()) {
        loading = true;
      }
    }
    if (loading) return;
    searchState.phase = JourneyState.Phase.FINISHED;
    binding.swipeRefresh.setRefreshing(false);
    updateIntroVisibility();
    for (JourneySearch dataSource : dataSources)
      dataSource.fetchAdditionalDataIfNeeded();
  }

  /**
   * A swipe-down gesture reruns the search on every source; false means the search is not limited
   * to offline sources.
   */
  @Override
  public final void onRefresh() {
    Analytics.INSTANCE.onRefresh();
    performSearch(false);
  }

  /**
   * In the INTRO phase the results list is hidden and the recents list is shown. In every other
   * phase the results are shown and any recents view is hidden.
   */
  public final void updateIntroVisibility() {
    boolean offlineStartView = searchState.phase.equals(JourneyState.Phase.INTRO);
    binding.swipeRefresh.setVisibility(offlineStartView ? View.GONE : View.VISIBLE);
    if (offlineStartView) {
      if (recentsHolder == null) {
        View recentsView = binding.recentsStub.inflate();
        // missingId tracks which child id to report if binding fails. It starts at the empty-text
        // id and moves to the list id only after the empty text has been found.
        int missingId = 2131296624;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(recentsView, 2131296624);
        RecyclerView recentsList = null;
        if (emptyText != null) {
          missingId = 2131296939;
          recentsList = (RecyclerView) ViewBindings.findChildViewById(recentsView, 2131296939);
        }
        // If either child is missing, recentsList stays null, so this one check covers both cases,
        // and the message names whichever id was not found.
        if (recentsList == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(recentsView.getResources().getResourceName(missingId)));
        }
        recentsHolder = new RecentsHolder(new RecentsBinding((FrameLayout) recentsView, emptyText, recentsList));
      }
      ((FrameLayout) recentsHolder.binding.root).setVisibility(View.VISIBLE);
    } else {
      // recentsHolder is still null if this view never showed the INTRO phase, so there is nothing
      // to hide.
      if (recentsHolder != null)
        ((FrameLayout) recentsHolder.binding.root).setVisibility(View.GONE);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    // The view is inflated without attaching it to the container; the fragment framework adds it
    // later.
    View view = inflater.inflate(2131492957, container, false);

    // Binds the layout; a missing child view fails with the id of that view.
    int missingId = 2131296684;
    // Any break out of this labelled block skips the return and reaches the throw at the end,
    // where missingId names the view that was absent.
    bind:
    {
      View buttonsView = ViewBindings.findChildViewById(view, 2131296684);
      if (buttonsView == null) break bind;

      ButtonsBinding buttonsBinding = null;
      // The button row uses the same pattern in a nested block. missingButtonId advances before
      // each lookup, so the exception names the first button that was not found.
      int missingButtonId = 2131296914;
      buttons:
      {
        Button timeButton = (Button) ViewBindings.findChildViewById(buttonsView, 2131296914);
        if (timeButton == null) break buttons;
        missingButtonId = 2131296915;
        Button destinationButton = (Button) ViewBindings.findChildViewById(buttonsView, 2131296915);
        if (destinationButton == null) break buttons;
        missingButtonId = 2131296916;
        Button modesButton = (Button) ViewBindings.findChildViewById(buttonsView, 2131296916);
        if (modesButton == null) break buttons;
        missingButtonId = 2131296917;
        Button sourceButton = (Button) ViewBindings.findChildViewById(buttonsView, 2131296917);
        if (sourceButton == null) break buttons;
        missingButtonId = 2131296918;
        View modesDivider = ViewBindings.findChildViewById(buttonsView, 2131296918);
        if (modesDivider == null) break buttons;
        buttonsBinding = new ButtonsBinding(timeButton, destinationButton, modesButton, sourceButton, modesDivider);
      }
      // buttonsBinding stays null unless all five children were found, because every failed lookup
      // breaks out before the constructor call.
      if (buttonsBinding == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(buttonsView.getResources().getResourceName(missingButtonId)));
      }

      missingId = 2131296729;
      ViewStub recentsStub = (ViewStub) ViewBindings.findChildViewById(view, 2131296729);
      if (recentsStub == null) break bind;
      missingId = 2131296939;
      RecyclerView resultsView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296939);
      if (resultsView == null) break bind;
      missingId = 2131296941;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, 2131296941);
      if (swipeRefresh == null) break bind;
      missingId = 2131297127;
      // The layout must also contain this image view, although only its presence is checked here.
      if ((ImageView) ViewBindings.findChildViewById(view, 2131297127) == null) break bind;

      RelativeLayout layout = (RelativeLayout) view;
      binding = new ResultsBinding(layout, buttonsBinding, recentsStub, resultsView, swipeRefresh);

      // The host activity must be MainActivity; the insets it applied last become the layout's
      // padding.
      ContentInsets savedInsets = ((MainActivity) getActivity()).lastAppliedInsets;
      layout.setPadding(savedInsets.left, savedInsets.top, savedInsets.right, savedInsets.bottom);

      buttonsHolder = new ButtonsHolder(buttonsBinding);

      swipeRefresh.setColorSchemeResources(2131099706, 2131099900, 2131099681, 2131099970);
      swipeRefresh.setOnRefreshListener(this);

      // Uses the stretching variant of the linear layout manager, with stretching switched on.
      StretchLinearLayoutManager lm = new StretchLinearLayoutManager(inflater.getContext());
      lm.setStretchEnabled(true);
      resultsView.setLayoutManager(lm);

      resultsView.setHasFixedSize(true);
      // A null item animator means changes to the result rows are shown without animation.
      resultsView.setItemAnimator(null);

      // Each decoration asks the adapter for its rules through the SpaceAdapter, HeaderAdapter and
      // DividerAdapter interfaces that ResultsAdapter implements.
      resultsView.addItemDecoration(new SpaceItemDecoration(resultsView.getContext()));
      resultsView.addItemDecoration(new SelectionDecoration(resultsView.getContext()));
      resultsView.addItemDecoration(new DividerItemDecoration(resultsView.getContext()));

      // Each source type gets its own presenter, and any other source type throws
      // IllegalArgumentException.
      dataSourceDelegates = new ArrayList<>();
      for (JourneySearch source : dataSources) {
        Context context = resultsView.getContext();
        JourneyListener delegate;
        if (source instanceof OfflineDataSource) {
          delegate = new OfflineSearchPresenter(context, (OfflineDataSource) source, offlineDelegate);
        } else if (source instanceof OnlineDataSource) {
          delegate = new OnlinePresenter(context, (OnlineDataSource) source, 2131886891, false);
        } else {
          if (!(source instanceof WalkBikeDataSource)) {
            throw new IllegalArgumentException("Unknown data source: ".concat(source.getClass().getSimpleName()));
          }
          delegate = new WalkBikeSummaryPresenter(context, (WalkBikeDataSource) source);
        }
        // Wires the chain source → presenter → fragment: the presenter is attached to and reports
        // to this fragment, and the source reports to its presenter.
        delegate.attach(this);
        delegate.setListener(this);
        source.setListener(delegate);
        dataSourceDelegates.add(delegate);
      }
      // The adapter must be created after dataSourceDelegates is filled, because its constructor
      // asks each presenter to map its items.
      resultsView.setAdapter(new ResultsAdapter());

      // Decides whether to search. If the phase is FINISHED and some source still has results, no
      // search runs and only the visibility is updated. If the phase is FINISHED but no source has
      // results, or the phase is anything else, the search runs again.
      boolean isSearching = false;

      if (searchState.phase.equals(JourneyState.Phase.FINISHED)) {
        boolean hasResults = false;
        for (JourneySearch dataSource : dataSources) {
          if (dataSource.hasResults()) {
            hasResults = true;
          }
        }
        if (!hasResults) {
          isSearching = performSearch(false);
        }
      } else  {
        isSearching = performSearch(false);
      }

      // performSearch updates visibility itself when it starts a search. When it returns false
      // because a place is INVALID, the visibility still has to be set here.
      if (!isSearching)
        updateIntroVisibility();

      return binding.root;
    }
    // Reached only through a break out of the bind block.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(2131623949, menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Only the swap item is handled; any other item returns false so that other handlers can take
    // it.
    if (item.getItemId() == 2131296367) {
      // swap from/to
      Place tmp = searchState.destination;
      searchState.destination = searchState.source;
      searchState.source = tmp;
      // Both button labels are refreshed before the search so they show the swapped places.
      buttonsHolder.updateSourceButton();
      buttonsHolder.updateDestinationButton();
      performSearch(false);
      return true;
    }
    return false;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Sources are destroyed with the fragment and the list is set to null, so no callback that
    // loops over dataSources may run after this point.
    for (JourneySearch dataSource : dataSources) {
      dataSource.destroy();
    }
    dataSources = null;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    recentsHolder = null;
    // The sources are reset, not destroyed, so they outlive a view rebuild while the fragment
    // itself remains.
    for (JourneySearch dataSource : dataSources) {
      dataSource.reset();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The location listener is registered in onResume and removed here, so onLocationChanged
    // arrives only while the fragment is resumed.
    LocationProvider.getFirstRepository().removeListener(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Sets the title, registers for location updates, reconfigures the sources and refreshes the
    // recents list, which refresh throttles on its own.
    new FragmentBanner(this).showTitle(getString(2131886310));
    LocationProvider.getFirstRepository().addListener(this);

    for (JourneySearch dataSource : dataSources) {
      dataSource.configure();
    }
    if (recentsHolder != null) {
      recentsHolder.refresh();
    }

    // The flag is cleared even if performSearch returns false for an INVALID place. In that case
    // the deferred search is dropped rather than retried.
    if (pendingSearch) {
      performSearch(false);
      pendingSearch = false;
    } else {
      // Without a pending search, sources are only asked to fetch any extra data they still need.
      for (JourneySearch dataSource : dataSources) {
        dataSource.fetchAdditionalDataIfNeeded();
      }
    }
  }

  @Override
  public final void onOfflinePurchaseClick() {
    // Purchase and info clicks are forwarded to the prompt helper, using the hosting activity.
    offlineDelegate.startPurchase(requireActivity());
  }

  @Override
  public final void onOfflineInfoClick() {
    OfflinePurchasePrompt.showInfo(requireActivity());
  }

  /** Confirming the offline trial dialog opens the donation screen, as the nearby screen does. */
  @Override
  public final void onConfirm() {
    OfflinePurchasePrompt.Companion.openDonation(requireActivity());
  }

  @Override
  public final void onSaveInstanceState(Bundle savedState) {
    JourneyState state = searchState;
    // These keys must match the reads in onCreate. Keys read with getIntOrThrow are always
    // written, while start_time and pending_start_time_mode are written only when their value is
    // non-null and are read with the null-returning getters.
    savedState.putParcelable("source", state.source);
    savedState.putParcelable("destination", state.destination);
    savedState.putInt("transport_modes", state.transportModes.value);
    savedState.putInt("start_time_mode", state.startTimeMode.value);
    Long startTime = state.startTime;
    if (startTime != null) {
      savedState.putLong("start_time", startTime);
    }
    savedState.putInt("search_state", state.phase.value);
    TimeMode pendingMode = state.pendingStartTimeMode;
    // pendingValue is null when no picker is pending, so the key is left out of the bundle.
    Integer pendingValue = pendingMode != null ? pendingMode.value : null;
    if (pendingValue != null) {
      savedState.putInt("pending_start_time_mode", pendingValue);
    }
    // Passes the finished bundle and this fragment to logParcelSize.
    BundleExtensionsKt.logParcelSize(savedState, this);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK results change anything; cancelled results are ignored.
    if (resultCode != Activity.RESULT_OK) return;

    switch (requestCode) {
      // Request code 1 replaces the source and reruns the search, doing for the source what
      // setDestination does for the destination.
      case 1:
        Place newSource = data.getParcelableExtra("result");
        searchState.source = newSource;
        buttonsHolder.updateSourceButton();
        performSearch(false);
        break;

      case 2:
        setDestination((Place) data.getParcelableExtra("result"));
        break;

      // Request code 3 carries no data to read; it only reruns the search.
      case 3:
        performSearch(false);
        break;
    }
  }

  @Override
  public final void onDateChanged() {
    // The check skips the rerun when the fragment has no view; otherwise only the offline sources
    // search again.
    if (getView() == null) return;
    performSearch(true);
  }

  /**
   * Returns false without searching when either place is INVALID, leaving the phase unchanged.
   * Returns true when the search was deferred or started. With offlineOnly set, only
   * OfflineDataSource instances are restarted.
   */
  public final boolean performSearch(boolean offlineOnly) {
    if (searchState.source == InvalidPlace.INVALID || searchState.destination == InvalidPlace.INVALID) {
      return false;
    }

    if (!isAdded()) {
      pendingSearch = true;
      return true;
    }

    // The phase is set before any source starts, so that onSearchFinished and
    // updateIntroVisibility see IN_PROGRESS.
    searchState.phase = JourneyState.Phase.IN_PROGRESS;

    // The current location is passed on as a fixed point.
    Place from = searchState.source;
    if (from instanceof GeoPoint) {
      // The name is kept and null is passed as the last argument. The destination below gets the
      // same conversion.
      from = new PlaceLocation(((GeoPoint) from).getLatitude(), ((GeoPoint) from).getLongitude(), from.getName(), null);
    }

    Place to = searchState.destination;
    if (to instanceof GeoPoint) {
      to = new PlaceLocation(((GeoPoint) to).getLatitude(), ((GeoPoint) to).getLongitude(), to.getName(), null);
    }

    for (JourneySearch dataSource : dataSources) {
      if (offlineOnly && !(dataSource instanceof OfflineDataSource)) continue;

      // Sources receive the time in whole seconds. For example, a startTime of 90500 ms becomes 90
      // s. For DEPART_AT and ARRIVE_BY startTime must be non-null or the unboxing throws. The mode
      // is passed along too, so sources can tell a departure from an arrival.
      long time;
      switch (searchState.startTimeMode) {
        case DEPART_AT:
          //noinspection ConstantConditions
          time = searchState.startTime / 1000;
          break;
        case ARRIVE_BY:
          //noinspection ConstantConditions
          time = searchState.startTime / 1000;
          break;
        case DEPART_NOW:
        default:
          // DEPART_NOW, and any other mode, uses the current clock at the moment each source is
          // started.
          time = System.currentTimeMillis() / 1000;
          break;
      }

      dataSource.startSearch(
          time,
          searchState.startTimeMode,
          from,
          to,
          searchState.transportModes
      );
    }

    // Switches the screen from the recents list to the results once the phase is IN_PROGRESS.
    updateIntroVisibility();
    return true;
  }

  /**
   * Sets the destination, refreshes its label and searches; onActivityResult and onPlaceClick both
   * route through here.
   */
  public final void setDestination(Place place) {
    searchState.destination = place;
    buttonsHolder.updateDestinationButton();
    performSearch(false);
  }

  @Override
  public final void onLocationChanged() {
    // Only button labels that show CURRENT_LOCATION are refreshed, which updates the nearest-stop
    // hint. No new search is started.
    if (!isAdded()) return;
    if (searchState.source == GeoPoint.CURRENT_LOCATION) {
      buttonsHolder.updateSourceButton();
    }
    if (searchState.destination == GeoPoint.CURRENT_LOCATION) {
      buttonsHolder.updateDestinationButton();
    }
  }

  @Override
  public final void onDateTimeSet(int year, int month, int day, int hour, int minute) {
    // The time is built in the device's default time zone, with seconds and milliseconds zeroed.
    // month is taken as Calendar's zero-based month value.
    Calendar calendar = Calendar.getInstance();

    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    // The mode chosen from the menu is committed only here. If the picker is cancelled, the
    // previous mode and time stay as they were.
    searchState.startTimeMode = searchState.pendingStartTimeMode;
    searchState.startTime = calendar.getTimeInMillis();
    buttonsHolder.updateTimeButton();
    performSearch(false);
  }

  @Override
  public final void onPlaceClick(Place place) {
    Analytics.INSTANCE.onListItemClick("search_history");
    // The tapped place is recorded in the search history before it becomes the destination and
    // triggers a search.
    PlaceSearchHistory.add(place);
    setDestination(place);
  }

  @Override
  public final boolean onPlaceLongClick(Place place) {
    Analytics.INSTANCE.onListItemLongClick("search_history");

    // The two labels are passed to PlaceLongClickListener, which receives the tapped place and
    // handles the choice. Returning true consumes the long press.
    CharSequence[] labels = {getString(2131886881), getString(2131886880)};

    new AlertDialog.Builder(requireContext())
      .setItems(labels, new PlaceLongClickListener(this, place))
      .show();

    return true;
  }

  @Override
  public final Favorite createFavorite() {
    TextFavorite.RegionalMode mode;
    // A regional mode is stored only for regions with regional data; otherwise the favorite gets a
    // null mode. LOCAL_AND_REGIONAL and any other value map to LocalAndRegional.
    if (ConfigManager.INSTANCE.getDataConfig().findRegion(args.regionId).getFeatures().getHasRegionalData()) {
      switch (searchState.transportModes) {
        case LOCAL_ONLY:
          mode = TextFavorite.RegionalMode.LocalOnly;
          break;
        case REGIONAL_ONLY:
          mode = TextFavorite.RegionalMode.RegionalOnly;
          break;
        default:
          mode = TextFavorite.RegionalMode.LocalAndRegional;
          break;
      }
    } else {
      mode = null;
    }
    return new TextFavorite(new CommonProperties(), searchState.source, searchState.destination, mode);
  }

  /** The planned trip is offered to the toolbar's save action, as the favorite that createFavorite makes. */
  @Override
  public boolean supportsFavorites() {
    return true;
  }

  @Override
  public final void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    Bundle arguments = getArguments();
    // Throws if the fragment was created without arguments, since the route is parsed from them.
    Intrinsics.checkNotNull(arguments, "arguments");
    MainRoutes.SearchArgs route = (MainRoutes.SearchArgs) ScreenStateBundleKt.fromBundle(arguments);
    args = route;

    Place source;
    // Saved state takes priority over the route in each field below. A fresh screen starts from
    // CURRENT_LOCATION with an INVALID destination, so performSearch returns false until a
    // destination is chosen.
    if (savedState != null) {
      source = BundleExtensionsKt.getParcelable(savedState, "source", Place.class);
    } else {
      source = route.sourcePlace;
      if (source == null) {
        source = GeoPoint.CURRENT_LOCATION;
      }
    }
    Place destination;
    if (savedState != null) {
      destination = BundleExtensionsKt.getParcelable(savedState, "destination", Place.class);
    } else {
      destination = route.destPlace;
      if (destination == null) {
        destination = InvalidPlace.INVALID;
      }
    }

    // The start time wins when both route times are given. For example, with both initStartTime
    // and initEndTime set, the mode is DEPART_AT and startTime is initStartTime. With neither set,
    // the mode is DEPART_NOW and startTime stays null.
    Long arriveBy = route.initEndTime;
    Long departAt = route.initStartTime;
    TimeMode startTimeMode;
    if (savedState != null) {
      startTimeMode = TimeMode.Companion.fromValue(BundleExtensionsKt.getIntOrThrow(savedState, "start_time_mode"));
    } else if (departAt != null) {
      startTimeMode = TimeMode.DEPART_AT;
    } else if (arriveBy != null) {
      startTimeMode = TimeMode.ARRIVE_BY;
    } else {
      startTimeMode = TimeMode.DEPART_NOW;
    }
    Long startTime;
    if (savedState != null) {
      startTime = BundleExtensionsKt.getLongOrNull(savedState, "start_time");
    } else if (departAt != null) {
      startTime = departAt;
    } else {
      startTime = arriveBy;
    }

    SearchTimeType transportModes;
    if (savedState != null) {
      transportModes = SearchTimeType.Companion.fromValue(BundleExtensionsKt.getIntOrThrow(savedState, "transport_modes"));
    } else if (route.initRegionalMode == null) {
      if (ConfigManager.INSTANCE.getDataConfig().findRegion(route.regionId).getFeatures().getHasRegionalData()) {
        transportModes = SearchTimeType.LOCAL_AND_REGIONAL;
      } else {
        transportModes = SearchTimeType.LOCAL_ONLY;
      }
    } else {
      switch (route.initRegionalMode) {
        case LocalOnly:
          transportModes = SearchTimeType.LOCAL_ONLY;
          break;
        case LocalAndRegional:
          transportModes = SearchTimeType.LOCAL_AND_REGIONAL;
          break;
        case RegionalOnly:
        default:
          transportModes = SearchTimeType.REGIONAL_ONLY;
          break;
      }
    }

    JourneyState.Phase phase;
    if (savedState != null) {
      phase = JourneyState.Phase.Companion.fromValue(BundleExtensionsKt.getIntOrThrow(savedState, "search_state"));
    } else {
      // A fresh screen starts in INTRO, which shows the recents list until a search begins.
      phase = JourneyState.Phase.INTRO;
    }

    Integer pendingValue;
    TimeMode pendingStartTimeMode;
    // The pending mode survives recreation only if a picker was open when the state was saved.
    if (savedState != null && (pendingValue = BundleExtensionsKt.getIntOrNull(savedState, "pending_start_time_mode")) != null) {
      pendingStartTimeMode = TimeMode.Companion.fromValue(pendingValue);
    } else {
      pendingStartTimeMode = null;
    }

    searchState = new JourneyState(source, destination, startTimeMode, startTime, transportModes, phase, pendingStartTimeMode);
    offlineDelegate = new OfflinePurchasePrompt(args.regionId, this);

    dataSources = new ArrayList<>();

    // A walk/bike source is added only when the region has a transit API config. The order of
    // additions sets the order of presenters and of their adapter items.
    ElmeBexApiConfig onlyWalkBike = ConfigManager.INSTANCE.getDataConfig().findRegion(args.regionId).getTransitApi();
    if (onlyWalkBike != null) {
      dataSources.add(new WalkBikeDataSource(args.regionId, onlyWalkBike));
    }
    // The online source needs realtime enabled for the region and the show_realtime_data
    // preference, which defaults to true.
    if (RegionApi.Companion.get(args.regionId).getRealtimeEnabled() && App.getInstance().prefs.getBoolean("show_realtime_data", true)) {
      dataSources.add(new OnlineDataSource(args.regionId));
    }
    // The offline source is added for every region.
    dataSources.add(new OfflineDataSource(args.regionId));
  }

  /**
   * Owns the button row. It holds the listeners and formats the labels from searchState, and the
   * outer class calls its update methods after each change.
   */
  public final class ButtonsHolder {
    public final ButtonsBinding binding;
    /** The screen the buttons belong to, for their click listeners in app.adapter2. */
    public final ResultsView resultsView = ResultsView.this;

    public ButtonsHolder(ButtonsBinding binding) {
      this.binding = binding;

      // Each listener receives this holder; the source and destination listeners also receive the
      // number 1.
      binding.sourceButton.setOnClickListener(new ActionClickListener2(1, this));
      binding.destinationButton.setOnClickListener(new PlaceSearchClickListener(1, this));
      binding.timeButton.setOnClickListener(new TimeButtonClickListener(this));
      binding.modesButton.setOnClickListener(new ModesButtonClickListener(this));

      // All-caps is switched off on these buttons when they are AppCompat buttons, so place names
      // and descriptions keep their case.
      if (binding.sourceButton instanceof AppCompatButton) {
        ((AppCompatButton) binding.sourceButton).setSupportAllCaps(false);
      }
      if (binding.destinationButton instanceof AppCompatButton) {
        ((AppCompatButton) binding.destinationButton).setSupportAllCaps(false);
      }
      if (binding.timeButton instanceof AppCompatButton) {
        ((AppCompatButton) binding.timeButton).setSupportAllCaps(false);
      }

      // One colour tints all three icons; the source and destination buttons share the same icon.
      @ColorInt int initialDrawableColor = ContextCompat.getColor(binding.sourceButton.getContext(), 2131100758);

      binding.sourceButton.setCompoundDrawablesWithIntrinsicBounds(PointEquality.getTintedDrawable(binding.sourceButton.getContext(), 2131231065, initialDrawableColor), null, null, null);
      binding.destinationButton.setCompoundDrawablesWithIntrinsicBounds(PointEquality.getTintedDrawable(binding.destinationButton.getContext(), 2131231065, initialDrawableColor), null, null, null);
      binding.timeButton.setCompoundDrawablesWithIntrinsicBounds(PointEquality.getTintedDrawable(binding.timeButton.getContext(), 2131231218, initialDrawableColor), null, null, null);

      // The modes button and its divider are shown only for regions with regional data.
      boolean regional = ConfigManager.INSTANCE.getDataConfig().findRegion(ResultsView.this.args.regionId).getFeatures().getHasRegionalData();
      binding.modesDivider.setVisibility(regional ? View.VISIBLE : View.GONE);
      binding.modesButton.setVisibility(regional ? View.VISIBLE : View.GONE);

      // Sets the first labels from the current searchState.
      updateSourceButton();
      updateDestinationButton();
      updateTimeButton();
      updateModesButton();
    }

    public final void updateSourceButton() {
      Button fromButton = binding.sourceButton;
      // An INVALID place shows a tinted placeholder string rather than a name.
      fromButton.setText(formatPlace(fromButton.getContext(), searchState.source, 2131886879));
    }

    public final void updateDestinationButton() {
      Button toButton = binding.destinationButton;
      toButton.setText(formatPlace(toButton.getContext(), searchState.destination, 2131886878));
    }

    /**
     * The DEPART_AT and ARRIVE_BY labels join a relative day and a time with ", ". Both need
     * startTime to be non-null.
     */
    public final void updateTimeButton() {
      Button timeButton = binding.timeButton;
      switch (searchState.startTimeMode) {
        case DEPART_NOW:
          timeButton.setText(2131886338);
          break;

        case DEPART_AT:
          timeButton.setText(getString(2131886337, DateFormatUtils.formatRelativeDay(new Date(searchState.startTime), true) + ", " + DateFormatUtils.formatTime(new Date(searchState.startTime))));
          break;

        case ARRIVE_BY:
          timeButton.setText(getString(2131886162, DateFormatUtils.formatRelativeDay(new Date(searchState.startTime), true) + ", " + DateFormatUtils.formatTime(new Date(searchState.startTime))));
          break;
      }
    }

    public final void updateModesButton() {
      // The button text follows each of the three transport-mode values.
      switch (searchState.transportModes) {
        case LOCAL_AND_REGIONAL:
          binding.modesButton.setText(2131886882);
          break;
        case REGIONAL_ONLY:
          binding.modesButton.setText(2131886884);
          break;
        case LOCAL_ONLY:
          binding.modesButton.setText(2131886883);
          break;
      }
    }

    /**
     * Handles three cases. An INVALID place gives a fully tinted placeholder. CURRENT_LOCATION
     * gives a label plus a smaller, tinted second line. Any other place gives its name, with its
     * description on a second line if the description is not empty.
     */
    public final SpannableStringBuilder formatPlace(Context context, Place place, int emptyPlaceholderResId) {
      // The subtitle colour is the icon tint with an alpha of 175 applied through ColorUtils.
      @ColorInt int subtitleColor = ColorUtils.withAlpha(ContextCompat.getColor(context, 2131100758), 175);

      if (place == InvalidPlace.INVALID) {
        SpannableStringBuilder reducedSize = new SpannableStringBuilder(context.getString(emptyPlaceholderResId));
        reducedSize.setSpan(new ForegroundColorSpan(subtitleColor), 0, reducedSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return reducedSize;
      }

      if (place == GeoPoint.CURRENT_LOCATION) {
        SpannableStringBuilder useCurrentLocationReducedSize = new SpannableStringBuilder(context.getString(2131886764));
        useCurrentLocationReducedSize.append("\n");
        int sourceDescriptionStart = useCurrentLocationReducedSize.length();
        // The nearest stop is looked up only for a valid location. A missing stop, or one at a
        // distance of 3000 or more, gives the fallback string instead of the stop name.
        if (PlaceUtils.isValid(place)) {
          NativeStop nearestStop = DatabaseProvider.getDatabase(ResultsView.this.args.regionId).getNearestStop(place.getLatitude(), place.getLongitude());
          if (nearestStop != null && PlaceUtils.distance(nearestStop, place) < 3000d) {
            useCurrentLocationReducedSize.append(context.getString(2131886777, nearestStop.getName()));
          } else {
            useCurrentLocationReducedSize.append(context.getString(2131886454));
          }
        } else {
          useCurrentLocationReducedSize.append(context.getString(2131886801));
        }

        // The span covers only the text after the newline, so the first line keeps its normal size
        // and colour.
        useCurrentLocationReducedSize.setSpan(new ForegroundColorSpan(subtitleColor), sourceDescriptionStart, useCurrentLocationReducedSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        useCurrentLocationReducedSize.setSpan(new RelativeSizeSpan(0.85f), sourceDescriptionStart, useCurrentLocationReducedSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return useCurrentLocationReducedSize;
      }

      String placeName = place.getName();
      String descripton = place.getDescription();

      SpannableStringBuilder placeNameBuilder = new SpannableStringBuilder(placeName);
      // A null or empty description leaves the name alone, with no newline.
      if (descripton != null && descripton.length() > 0) {
        placeNameBuilder.append("\n");
        int start = placeNameBuilder.length();
        placeNameBuilder.append(descripton);
        placeNameBuilder.setSpan(new ForegroundColorSpan(subtitleColor), start, placeNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        placeNameBuilder.setSpan(new RelativeSizeSpan(0.85f), start, placeNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return placeNameBuilder;
    }
  }

  /**
   * For a set time, the picker is pre-filled with that time's year, month, day, hour and minute.
   * For DEPART_NOW it gets no arguments. The fragment implements DateTimeListener for the result.
   */
  public final void showTimePicker() {
    DateTimeDialogFragment dialogFragment;
    if (!searchState.startTimeMode.equals(TimeMode.DEPART_NOW)) {
      Calendar cal = Calendar.getInstance();
      // startTime must be non-null for any mode other than DEPART_NOW, or unboxing it throws.
      cal.setTimeInMillis(searchState.startTime);
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DAY_OF_MONTH);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      dialogFragment = new DateTimeDialogFragment();
      Bundle arguments = new Bundle();
      arguments.putInt("param_year", year);
      arguments.putInt("param_month", month);
      arguments.putInt("param_day", day);
      arguments.putInt("param_hour", hour);
      arguments.putInt("param_minute", minute);
      dialogFragment.setArguments(arguments);
    } else {
      dialogFragment = new DateTimeDialogFragment();
    }
    FragmentManager manager = getChildFragmentManager();
    // The dialog is shown through the child fragment manager under the tag "picker".
    dialogFragment.show(manager.beginTransaction(), "picker");
  }

  /**
   * Holds the recents list shown in the INTRO phase, with a throttled refresh from the place
   * search history.
   */
  public final class RecentsHolder {

    /**
     * Starts at 0, so the first refresh always runs.
     */
    public long lastRefreshTime;
    public final RecentsBinding binding;
    public final PlacesAdapter adapter;

    public RecentsHolder(RecentsBinding binding) {
      this.binding = binding;

      RecyclerView resultsView = (RecyclerView) binding.list;

      resultsView.setHasFixedSize(true);
      resultsView.setLayoutManager(new LinearLayoutManager(resultsView.getContext()));
      resultsView.setItemAnimator(null);
      // Unlike the results list, the header decoration here gets a drawable filled with a colour
      // read from a theme attribute.
      resultsView.addItemDecoration(new SpaceItemDecoration(resultsView.getContext()));

      int headerColor = TransitViews.readColorAttr(resultsView.getContext(), 2130969822);
      resultsView.addItemDecoration(new SelectionDecoration(new ColorDrawable(headerColor)));
      resultsView.addItemDecoration(new DividerItemDecoration(resultsView.getContext()));

      this.adapter = new PlacesAdapter();
      resultsView.setAdapter(adapter);

      refresh();
    }

    public final void refresh() {
      long current = System.currentTimeMillis();
      // Skips a refresh within half a second of the last one. For example, a refresh in the
      // constructor at time t followed by one from onResume at t+200 ms does nothing the second
      // time.
      if (lastRefreshTime > current - DateUtils.SECOND_IN_MILLIS / 2) return;

      ArrayList<Place> recentPlaces;
      // The history is copied while its lock is held, so the adapter gets its own list.
      synchronized (PlaceSearchHistory.LOCK) {
        recentPlaces = new ArrayList<>();
        recentPlaces.addAll(PlaceSearchHistory.getAll());
      }
      adapter.recentPlaces.setItems(recentPlaces);
      ((TextView) binding.emptyText).setVisibility(recentPlaces.isEmpty() ? View.VISIBLE : View.GONE);

      lastRefreshTime = System.currentTimeMillis();
    }
  }

  /**
   * Position 0 is a separator header, and the recent places follow it.
   */
  public final class PlacesAdapter extends DelegationAdapter<ItemAdapter<Object>> implements SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter, DividerItemDecoration.DividerAdapter {
    public final SectionItems<Place> recentPlaces;

    public PlacesAdapter() {
      recentPlaces = new SectionItems<>();
      ItemAdapter<Object> items = new ItemAdapter<>();
      items.add(new ItemWrapper<>(new Separator(2131886892, null)));
      items.add(recentPlaces);
      setCollection(items);
      // Taps on recent places go to this fragment's onPlaceClick and onPlaceLongClick.
      PlaceAdapter singleRowPlaceAdapter = new PlaceAdapter(ResultsView.this);
      singleRowPlaceAdapter.iconRes = 2131231252;
      addDelegate(singleRowPlaceAdapter);
      addDelegate(new TextDelegate());
    }

    @Override
    public final boolean isHeader(int position) {
      return position == 0;
    }

    /**
     * Only the header gets offsets: 12 on top and 4 below, scaled by metrics. With metrics of 2
     * that is 24 and 8.
     */
    @Override
    public final void applyOffsets(int position, Rect outOffsets, View view, float metrics) {
      if (position == 0) {
        outOffsets.set(0, Math.round(12 * metrics), 0, Math.round(4 * metrics));
      }
    }

    /**
     * Every row after the header has a divider; the header has none.
     */
    @Override
    public final boolean hasDividerAt(int position) {
      return position > 0;
    }
  }

  /**
   * The rows are built by each presenter in source order, and the delegates render direction
   * items, path info, item states and the offline banner.
   */
  public final class ResultsAdapter extends DelegationAdapter<ItemAdapter<Object>> implements SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter, DividerItemDecoration.DividerAdapter {
    public ResultsAdapter() {
      ItemAdapter<Object> items = new ItemAdapter<>();
      for (JourneyListener delegate : dataSourceDelegates) {
        delegate.mapForAdapter(this, items);
      }
      setCollection(items);
      addDelegate(new DirectionItemDelegate(ResultsView.this));
      addDelegate(new PathInfoDelegate(ResultsView.this));
      addDelegate(new ItemStateDelegate());
      addDelegate(new OfflineBannerAdapter(ResultsView.this));
    }

    /**
     * A row counts as a header when any presenter accepts its item.
     */
    @Override
    public final boolean isHeader(int position) {
      Object item = getCollection().get(position);
      for (JourneyListener delegate : dataSourceDelegates) {
        if (delegate.accepts(item)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Only direction rows get a top offset: 2 units at position 0 and 12 elsewhere, scaled by
     * metrics.
     */
    @Override
    public final void applyOffsets(int position, Rect outOffsets, View view, float metrics) {
      if (!(getCollection().get(position) instanceof DirectionItem)) return;
      if (position == 0) {
        outOffsets.set(0, Math.round(2 * metrics), 0, 0);
      } else {
        outOffsets.set(0, Math.round(12 * metrics), 0, 0);
      }
    }

    /**
     * The offline purchase banner, the offline footer and direction rows have no divider; every
     * other row has one.
     */
    @Override
    public final boolean hasDividerAt(int position) {
      Object item = getCollection().get(position);
      // The banner and footer markers are compared by reference.
      return item != "offline-purchase-banner" && item != "OFFLINE_FOOTER_TAG" && !(item instanceof DirectionItem);
    }
  }

  /**
   * Handles the popup menu items that choose the time and transport mode.
   */
  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Analytics.INSTANCE.onMenuItemClick(requireContext(), item);

    @IdRes int id = item.getItemId();
    // Choosing to leave now clears startTime; this is allowed because DEPART_NOW never reads it.
    if (id == 2131296333) {
      if (!isAdded()) return true;
      searchState.startTimeMode = TimeMode.DEPART_NOW;
      searchState.startTime = null;
      buttonsHolder.updateTimeButton();
      performSearch(false);
      return true;

    } else if (id == 2131296332) {
      if (!isAdded()) return true;
      // Only the pending mode is set here. onDateTimeSet commits it once a time is picked.
      searchState.pendingStartTimeMode = TimeMode.DEPART_AT;
      showTimePicker();

      Bundle arguments = new Bundle();
      //noinspection ConstantConditions
      long time = searchState.startTimeMode.equals(TimeMode.DEPART_NOW) ? System.currentTimeMillis() : searchState.startTime;
      arguments.putLong("time", time);
      return true;

    } else if (id == 2131296320) {
      if (!isAdded()) return true;
      searchState.pendingStartTimeMode = TimeMode.ARRIVE_BY;
      showTimePicker();
      return true;

    } else if (id == 2131296357) {
      // Each transport-mode item updates the modes label and reruns the search on every source.
      searchState.transportModes = SearchTimeType.LOCAL_ONLY;
      buttonsHolder.updateModesButton();
      performSearch(false);
      return true;

    } else if (id == 2131296356) {
      searchState.transportModes = SearchTimeType.LOCAL_AND_REGIONAL;
      buttonsHolder.updateModesButton();
      performSearch(false);
      return true;

    } else if (id == 2131296371) {
      searchState.transportModes = SearchTimeType.REGIONAL_ONLY;
      buttonsHolder.updateModesButton();
      performSearch(false);
      return true;
    }

    // Unknown item ids return false, leaving the click unhandled.
    return false;
  }

}
