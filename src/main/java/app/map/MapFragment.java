/*
 * Hosts a Google Map in a child map fragment and drives three layers over it: stops, vehicle
 * markers and route shapes, plus tile overlays for offline maps and transit shapes. onCreate
 * builds a MapState from the arguments, reads the visibility flags from preferences or saved
 * state, and configures the layers before any map exists. The child map fragment is either found
 * again after re-creation or built later through a delayed handler message. Once the child reports
 * the map, onMapReady wires the listeners, attaches the layers and replays any pending place menu.
 * The options menu flips the flags and the map type, stores them in preferences, and pushes the
 * change to the layers or overlays. googleMap stays null until onMapReady, and savedAction carries
 * the open place across pause or re-creation.
 */
package app.map;

import analytics.Analytics;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.api.DateFormatUtils;
import app.api.RegionApi;
import app.factories.LocationProvider;
import app.imagegallery.events.ImageLoadListener;
import app.map.layers.RouteMarkerOverlay;
import app.map.layers.RouteOverlay;
import app.map.layers.StopsMapLayer;
import app.map.tiles.OfflineTileProvider;
import app.map.tiles.TransitTileProvider;
import handler.MainHandler;
import app.vehicle.VehiclePopup;
import app.place.PlaceMenuPresenter;
import geo.PlaceUtils;
import prefs.store.AppPreferences;
import os.bundle.BundleExtensionsKt;
import calnetro.VehiclePositionPlace;
import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.ui.banner.ContentInsets;
import app.ui.banner.FragmentBanner;
import base.MapController;
import app.text.highlight.LinkMovementHelper;
import app.place.MapState;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import ui.binding.FragmentMapBinding;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapColorScheme;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.ui.common.widget.CheckableButton;
import hu.torsalor.menetrend.ui.main.MainActivity;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import transit.impl.vegas.model.NativeRoute;
import transit.model.PathInfo;
import transit.model.Place;

/**
 * The fragment is its own handler callback, map-ready callback, place menu view and vehicle popup
 * listener, so all of these events arrive on the fields below.
 */
public class MapFragment extends MapController
        implements MainHandler.Callback, ImageLoadListener, OnMapReadyCallback,
        PlaceMenuPresenter.PlaceMenuView, VehiclePopup.Listener {
    // Handler messages: create the map fragment, show the route marker's info window.
    private static final int MSG_INIT_FRAGMENT = 1;
    private static final int MSG_SHOW_INFO_WINDOW = 2;

    /**
     * The four visibility flags keep these field defaults only until onCreate replaces them from
     * preferences or saved state; after that the options menu toggles them.
     */
    public boolean allStopsVisible = true;
    /**
     * Built in onCreate from the argument bundle; onMapReady nulls its center and title after the
     * first use so the initial place menu opens only once.
     */
    public MapState args;
    public FragmentMapBinding binding;
    public PlaceMenuPresenter currentAction;
    /**
     * Child map fragment under the tag "real_map"; it stays null until handleMessage creates it or
     * onCreateView finds it again after re-creation.
     */
    public MapFragment2 mapFragment;
    public TransitTileProvider transitTileProvider;
    public OfflineTileProvider offlineTileProvider;
    public TileOverlay transitTileOverlay;
    public TileOverlay offlineTileOverlay;
    /**
     * Null until onMapReady; the menu and lifecycle methods check it, while updateMapType,
     * updateViewports and showPlaceOnMap expect it to be set already.
     */
    public GoogleMap googleMap;
    /**
     * Created by showPlaceOnMap and removed by closeSheet; openPlace does nothing while it is
     * null.
     */
    public Marker placeMarker;
    /**
     * Action mode returned by startSupportActionMode; startAction and onDestroyView finish it, and
     * dismiss only drops the reference.
     */
    public androidx.appcompat.view.ActionMode actionSubscription;
    /**
     * Place-only PlaceArgs taken in onPause or onSaveInstanceState, or read back from saved state;
     * onMapReady starts a place menu from it and then clears it.
     */
    public PlaceMenuPresenter.PlaceArgs savedAction;
    public boolean shapesVisible = false;
    /**
     * Together with loadingCount this decides whether updateProgress shows the progress bar.
     */
    public boolean showPlaceMarker;
    public MainHandler handler;
    public StopsMapLayer stopsPresenter;
    public RouteMarkerOverlay vehicleLayer;
    public RouteOverlay shapeLayer;
    /**
     * Reset to 0 with each new view; any value above zero keeps the progress bar visible.
     */
    public int loadingCount;
    /**
     * When non-null, onResume schedules MSG_SHOW_INFO_WINDOW so its info window is shown again.
     */
    public Marker routeMarker;
    public boolean trafficVisible = false;
    public boolean vehiclesVisible = true;

    public MapFragment() {
        // Without this the options menu callbacks below would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    public final void moveToMarker(Marker marker) {
        // The current zoom is floored, raised to at least 16, capped at 18 and rounded to an int.
        // Zoom 12.7 gives floor 12 and then 16; 17.4 gives 17; 19.2 gives 19 and then 18. A marker
        // is therefore always shown at a whole level between 16 and 18.
        final int zoomLevel =
                (int) Math.round(Math.min(Math.max(16.0, Math.floor(googleMap.getCameraPosition().zoom)), 18.0));
        final LatLng ctr = marker.getPosition();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ctr, zoomLevel));
    }

    @Override
    public final void openPlace(Place place) {
        // openPlace relies on showPlaceMarker having created the marker first; with no marker the
        // call is ignored.
        if (placeMarker == null) {
            return;
        }
        placeMarker.setVisible(true);
        placeMarker.setTitle(place.getName());
        placeMarker.setSnippet(place.getDescription());
        final LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
        placeMarker.setPosition(position);
        moveToMarker(placeMarker);
        // Clearing the waiting flag before updateProgress hides the bar unless loads are still
        // counted.
        showPlaceMarker = false;
        updateProgress();
        placeMarker.showInfoWindow();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPause, onResume and handleMessage all go through this handler, so it must exist before
        // the first resume.
        handler = new MainHandler(this);

        final Bundle args = getArguments();
        // The arguments must be non-null. After MapState reads them, the location, address and
        // zoom keys are removed, so a MapState built again from the same bundle, as after
        // re-creation, no longer sees them.
        this.args = new MapState(args, false);
        args.remove("latitude");
        args.remove("longitude");
        args.remove("address");
        args.remove("zoom");

        // On first creation, stops, vehicles and shapes can be on only in overview mode, and
        // vehicles also need realtime support in the region. Traffic depends on its preference
        // alone.
        if (savedInstanceState == null) {
            final AppPreferences prefs = App.getInstance().prefs;
            allStopsVisible = this.args.isOverview() && prefs.getBoolean("map_all_stops_visible", true);
            vehiclesVisible = this.args.isOverview()
                    && RegionApi.Companion.get(this.args.regionId).getRealtimeEnabled()
                    && prefs.getBoolean("map_vehicles_visible", true);
            shapesVisible = this.args.isOverview() && prefs.getBoolean("map_shapes_visible", false);
            trafficVisible = prefs.getBoolean("map_online_show_traffic", false);
        } else {
            // These keys are the ones written in onSaveInstanceState; a missing key reads as
            // false.
            allStopsVisible = savedInstanceState.getBoolean("all_stops_visible");
            vehiclesVisible = savedInstanceState.getBoolean("vehicles_visible");
            shapesVisible = savedInstanceState.getBoolean("shapes_visible");
            trafficVisible = savedInstanceState.getBoolean("show_traffic");
        }

        // The layers are built and fed their stops, paths, names and markers here, before a map
        // exists; they attach to the map only in onMapReady.
        stopsPresenter = new StopsMapLayer(this.args.regionId, this);
        vehicleLayer = new RouteMarkerOverlay(this.args.regionId, this);
        shapeLayer = new RouteOverlay(this.args.regionId, this);

        stopsPresenter.setPathInfos(this.args.paths);
        stopsPresenter.setStops(this.args.stops);
        stopsPresenter.showAllStops(allStopsVisible);

        vehicleLayer.setRouteNames(this.args.routeNames);
        vehicleLayer.setPaths(this.args.paths);
        vehicleLayer.setShowVehicles(vehiclesVisible);
        shapeLayer.setPlaces(this.args.markers);
        // The second argument is true only when viewMode equals "path", so viewMode must be
        // non-null.
        shapeLayer.setPaths(this.args.paths, this.args.viewMode.equals("path"));
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        // From here on the googleMap checks in the menu and lifecycle methods pass.
        this.googleMap = googleMap;

        // Same dark theme test as handleMessage, which already puts the scheme into the map
        // options; this covers maps created without those options.
        final boolean nightMode = App.getInstance().isDarkThemeFor(requireContext().getResources().getConfiguration());
        if (nightMode) {
            googleMap.setMapColorScheme(MapColorScheme.DARK);
        }

        googleMap.setOnCameraMoveListener(this::updateViewports);

        // A long press opens the place menu for the pressed point.
        googleMap.setOnMapLongClickListener(latLng -> {
            Analytics.INSTANCE.logUiInteraction("map_longclick", null, null);
            startAction(new PlaceMenuPresenter(this, args.regionId, latLng.latitude, latLng.longitude));
        });


        googleMap.setOnCameraIdleListener(this::updateViewports);

        final Placeholder placeholder = new Placeholder();
        googleMap.setOnMarkerClickListener(this::onMarkerClick);

        // The activity must be a MainActivity; its last insets set the map padding.
        final ContentInsets insets = ((MainActivity) getActivity()).lastAppliedInsets;
        // mapFragment can still be null here. In that case the padding is applied later through
        // applyInsets.
        if (mapFragment != null) {
            mapFragment.updatePadding(insets.left, insets.top, insets.right, insets.bottom);
        }

        // The built-in location button is turned off, and the layout's checkable button shows only
        // when location permission is held.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (App.getInstance().hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
            binding.checkableButton.setVisibility(View.VISIBLE);
        }
        // updateMapType dereferences googleMap, so it can run only after the assignment above.
        updateMapType();

        // Each layer gets the starting camera and visible bounds once here; later values arrive
        // through updateViewports.
        final CameraPosition currentCameraPosition = googleMap.getCameraPosition();
        final Projection projection = googleMap.getProjection();
        final VisibleRegion visibleRegion = projection.getVisibleRegion();
        final LatLngBounds currentVisibleBounds = visibleRegion.latLngBounds;
        stopsPresenter.attachToMap(
                googleMap, currentCameraPosition, currentVisibleBounds);
        vehicleLayer.attachToMap(googleMap, currentCameraPosition, currentVisibleBounds);
        shapeLayer.attachToMap(googleMap, currentCameraPosition, currentVisibleBounds);

        // center takes precedence over title, and both are cleared so a later onMapReady, such as
        // for a recreated child map, does not reopen the menu.
        if (args.center != null) {
            startAction(new PlaceMenuPresenter(
                    this,
                    args.regionId,
                    args.center.getLatitude(),
                    args.center.getLongitude()));
        } else if (args.title != null) {
            startAction(new PlaceMenuPresenter(this, args.regionId, args.title));
        }
        args.center = null;
        args.title = null;
        // startAction finishes any action mode it started before, so a saved place replaces a menu
        // opened from center or title just above.
        if (savedAction != null) {
            startAction(new PlaceMenuPresenter(this, args.regionId, savedAction));
            savedAction = null;
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layers receive the view's context at the end of this method, after the binding
        // exists.
        binding = FragmentMapBinding.inflate(inflater, container, false);
        final CheckableButton button = binding.checkableButton;
        button.setOnClickListener(new ClickActionListener(0, this));
        final ContentInsets insets = ((MainActivity) getActivity()).lastAppliedInsets;
        binding.rootLayout.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // INVISIBLE keeps the button's space in the layout until onMapReady or onResume confirms
        // location permission.
        button.setVisibility(View.INVISIBLE);
        binding.titleText.setMovementMethod(LinkMovementHelper.getInstance());
        // A new view starts with no pending loads, so the progress bar starts hidden.
        loadingCount = 0;
        binding.titleText.setVisibility(View.GONE);
        binding.firstFrame.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        // On first creation the child is added here only if one already exists; otherwise onResume
        // posts MSG_INIT_FRAGMENT and handleMessage builds it. After re-creation the fragment
        // manager has restored the child, and it is found by its tag.
        if (savedInstanceState == null) {
            if (mapFragment != null) {
                final FragmentManager manager = getChildFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.map_container, mapFragment, "real_map");
                transaction.commitNow();
            }
        } else {
            mapFragment = (MapFragment2) getChildFragmentManager().findFragmentByTag("real_map");
        }
        if (mapFragment != null) {
            // The map is delivered later to onMapReady.
            mapFragment.getMapAsync(this);
        }

        // The restored action is only stored here. It is started in onMapReady once the map is ready.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_action_mode")) {
            savedAction =
                    savedInstanceState.getParcelable("current_action_mode");
        }
        stopsPresenter.setContext(inflater.getContext());
        vehicleLayer.setContext(inflater.getContext());
        shapeLayer.setContext(inflater.getContext());
        return binding.getRoot();
    }

    @Override
    public final void onDestroy() {
        // Each member is checked for null because the tile providers and overlays exist only if
        // updateMapType ran, which needs a ready map.
        if (stopsPresenter != null) {
            stopsPresenter.onDestroy();
        }
        if (vehicleLayer != null) {
            vehicleLayer.onDestroy();
        }
        if (shapeLayer != null) {
            shapeLayer.onDestroy();
        }
        if (transitTileProvider != null) {
            transitTileProvider.onDestroy();
        }
        if (transitTileOverlay != null) {
            // The tile cache is cleared before the overlay is removed from the map.
            transitTileOverlay.clearTileCache();
            transitTileOverlay.remove();
        }
        if (offlineTileProvider != null) {
            offlineTileProvider.onDestroy();
        }
        if (offlineTileOverlay != null) {
            offlineTileOverlay.clearTileCache();
            offlineTileOverlay.remove();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The action mode belongs to the view, so it ends with it and a new view starts without
        // one.
        if (actionSubscription != null) {
            actionSubscription.finish();
            actionSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void closeSheet() {
        if (placeMarker == null) {
            return;
        }
        // After removal, openPlace ignores calls until showPlaceOnMap adds a new marker.
        placeMarker.remove();
        placeMarker = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Before the map is ready no item is handled, and the call returns false.
        if (googleMap == null) {
            return false;
        }
        if (item.getItemId() == R.id.type_normal
                || item.getItemId() == R.id.type_hybrid
                || item.getItemId() == R.id.type_terrain
                || item.getItemId() == R.id.type_satellite) {
            // Picking any online type also switches map_type to online, so choosing one while
            // offline leaves offline mode. The radio check is then redone by onPrepareOptionsMenu
            // after invalidateOptionsMenu.
            App.getInstance().prefs.putString("map_type", "online");
            String type;
            if (item.getItemId() == R.id.type_satellite) {
                type = "satellite";
            } else if (item.getItemId() == R.id.type_hybrid) {
                type = "hybrid";
            } else if (item.getItemId() == R.id.type_terrain) {
                type = "terrain";
            } else {
                type = "normal";
            }
            App.getInstance().prefs.putString("map_online_type", type);
            updateMapType();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            item.setChecked(true);
            return true;
        } else if (item.getItemId() == R.id.type_offline) {
            final ContentManager manager = ContentManager.INSTANCE;
            // Offline mode is kept only if the region's "maps/main.map" package is installed;
            // otherwise a toast shows and the preference stays as it was. Either way the item
            // counts as handled.
            if (!manager.isPackageInstalled(args.regionId, "maps/main.map")) {
                Toast.makeText(getContext(), R.string.map_offline_sd_card_error, Toast.LENGTH_SHORT).show();
            } else {
                App.getInstance().prefs.putString("map_type", "offline");
                updateMapType();
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                item.setChecked(true);
            }
            return true;
        } else if (item.getItemId() == R.id.action_stops) {
            allStopsVisible = !allStopsVisible;
            // The preference is written only in overview mode, since onCreate ignores these
            // preferences outside it.
            if (args.isOverview()) {
                App.getInstance().prefs.putBoolean("map_all_stops_visible", allStopsVisible);
            }
            stopsPresenter.showAllStops(allStopsVisible);
            item.setChecked(allStopsVisible);
            return true;
        } else if (item.getItemId() == R.id.action_vehicles) {
            vehiclesVisible = !vehiclesVisible;
            if (args.isOverview()) {
                App.getInstance().prefs.putBoolean("map_vehicles_visible", vehiclesVisible);
            }
            vehicleLayer.setShowVehicles(vehiclesVisible);
            item.setChecked(vehiclesVisible);
            return true;
        } else if (item.getItemId() == R.id.action_shapes) {
            shapesVisible = !shapesVisible;
            if (args.isOverview()) {
                App.getInstance().prefs.putBoolean("map_shapes_visible", shapesVisible);
            }
            // The overlay may not exist yet; when updateMapType creates it, it starts with the
            // current shapesVisible. The menu is invalidated because the zoom_one item depends on
            // this flag.
            if (transitTileOverlay != null) {
                transitTileOverlay.setVisible(shapesVisible);
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            item.setChecked(shapesVisible);
            return true;
        } else if (item.getItemId() == R.id.show_traffic) {
            trafficVisible = !trafficVisible;
            // Traffic is stored in every mode, because onCreate reads it without an overview test;
            // updateMapType then reads it back from preferences.
            App.getInstance().prefs.putBoolean("map_online_show_traffic", trafficVisible);
            updateMapType();
            item.setChecked(trafficVisible);
            return true;
        } else if (item.getItemId() == R.id.zoom_one) {
            if (googleMap != null) {
                // Rounds to the nearest whole zoom level without animation, for example 14.6 to 15
                // and 14.4 to 14, which the tile overlays draw at native scale.
                final float zoomLevelWhole = Math.round(googleMap.getCameraPosition().zoom);
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevelWhole));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pending child creation and info window messages are dropped so neither runs while the
        // fragment is paused; onResume posts them again as needed.
        handler.removeMessages(MSG_INIT_FRAGMENT);
        final app.imagegallery.events.GalleryController locationProvider = LocationProvider.getFirstRepository();
        // This undoes the addListener call in onResume.
        locationProvider.removeListener(this);
        // The layers are paused only when a map exists, matching the same test in onResume.
        if (googleMap != null) {
            stopsPresenter.pause();
            vehicleLayer.pause();
            shapeLayer.pause();
        }
        handler.removeMessages(MSG_SHOW_INFO_WINDOW);
        // Only the place of the current action is kept. It is replayed in onMapReady the next time the map
        // becomes ready.
        if (currentAction != null) {
            // Only the place is copied, not the rest of the presenter's state.
            final PlaceMenuPresenter.PlaceArgs placeArgs = new PlaceMenuPresenter.PlaceArgs();
            placeArgs.place = currentAction.place;
            savedAction = placeArgs;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() == null) {
            return;
        }
        int id;
        // The menu_map_type submenu must hold every item looked up below, or findItem returns
        // null.
        final Menu subMenu = menu.findItem(R.id.menu_map_type).getSubMenu();
        final boolean onlineType = App.getInstance().prefs.preferences
                .getString("map_type", "online").equals("online");
        if (!onlineType) {
            id = R.id.type_offline;
        } else {
            final String onlineMapType = App.getInstance().prefs.preferences
                    .getString("map_online_type", "normal");
            // An unknown stored type keeps type_normal checked, in line with updateMapType, which
            // treats it as the normal map.
            id = R.id.type_normal;
            switch (onlineMapType) {
                case "normal":
                    id = R.id.type_normal;
                    break;
                case "hybrid":
                    id = R.id.type_hybrid;
                    break;
                case "satellite":
                    id = R.id.type_satellite;
                    break;
                case "terrain":
                    id = R.id.type_terrain;
                    break;
            }
        }
        subMenu.findItem(id).setChecked(true);
        // The vehicles item is hidden for regions without realtime support.
        subMenu.findItem(R.id.action_vehicles).setVisible(
                RegionApi.Companion.get(args.regionId).getRealtimeEnabled());
        final boolean overviewMode = this.args.isOverview();
        subMenu.findItem(R.id.action_stops)
                .setChecked(allStopsVisible)
                .setTitle(overviewMode ? R.string.map_option_all_stops : R.string.map_option_stops);
        subMenu.findItem(R.id.action_vehicles)
                .setChecked(vehiclesVisible)
                .setTitle(overviewMode ? R.string.map_option_all_vehicles : R.string.map_option_vehicles);
        subMenu.findItem(R.id.action_shapes)
                .setChecked(shapesVisible)
                .setTitle(overviewMode ? R.string.map_option_all_shapes : R.string.map_option_shapes);
        subMenu.findItem(R.id.show_traffic).setChecked(trafficVisible);
        // zoom_one shows and works only when tiles are drawn: the offline map or the shapes
        // overlay.
        subMenu
                .findItem(R.id.zoom_one)
                .setVisible(id == R.id.type_offline || shapesVisible)
                .setEnabled(id == R.id.type_offline || shapesVisible);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final Bundle arguments = getArguments();
        // The arguments must be present; this check throws when they are null.
        Intrinsics.checkNotNullExpressionValue(arguments, "arguments");
        // With a path and a positive route_id the banner shows the route name with the trip's time
        // span, the short name and a see-route action. With a path but no route id it shows a
        // current-trip title with the time span. Without a path it shows a title alone.
        final PathInfo path = arguments.getParcelable("path");
        if (path != null) {
            final int routeId = arguments.getInt("route_id");
            if (routeId > 0) {
                final NativeRoute route = DatabaseProvider.getDatabase(args.regionId).getRoute(routeId);
                final String action = getString(R.string.map_see_route);
                new FragmentBanner(this).showMessage(
                        route.getName() + " (" + DateFormatUtils.formatTimeInterval(
                                new Date(path.getStartTime()), new Date(path.getEndTime())) + ")",
                        route.getShortName(),
                        action);
            } else {
                final String action = getString(2131886771);
                new FragmentBanner(this).showMessage(
                        getString(R.string.filter_current_trip),
                        DateFormatUtils.formatTimeInterval(
                                new Date(path.getStartTime()), new Date(path.getEndTime())),
                        action);
            }
        } else {
            final FragmentBanner banner = new FragmentBanner(this);
            final String title = getString(2131886307);
            banner.showMessage(title, null, null);
        }

        // Permission is checked again because it may have been granted while the fragment was
        // paused.
        if (googleMap != null) {
            stopsPresenter.resume();
            vehicleLayer.resume();
            shapeLayer.resume();

            if (App.getInstance().hasLocationPermission()) {
                googleMap.setMyLocationEnabled(true);
                binding.checkableButton.setVisibility(View.VISIBLE);
            }
        }
        if (routeMarker != null) {
            // Any pending request is removed first so only one is queued, and the info window
            // shows 100 ms later.
            handler.removeMessages(MSG_SHOW_INFO_WINDOW);
            handler.sendEmptyMessageDelayed(MSG_SHOW_INFO_WINDOW, 100);
        }
        LocationProvider.getFirstRepository().addListener(this);

        // The child is created through a 10 ms message rather than inline; handleMessage falls
        // back to display size if the root layout is still unmeasured.
        if (mapFragment == null) {
            handler.sendEmptyMessageDelayed(MSG_INIT_FRAGMENT, 10);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("all_stops_visible", allStopsVisible);
        outState.putBoolean("vehicles_visible", vehiclesVisible);
        outState.putBoolean("shapes_visible", shapesVisible);
        outState.putBoolean("show_traffic", trafficVisible);
        // The open place is written under "current_action_mode", which onCreateView reads back,
        // and is also kept in savedAction for onMapReady.
        if (currentAction != null) {
            final PlaceMenuPresenter.PlaceArgs args = new PlaceMenuPresenter.PlaceArgs();
            args.place = currentAction.place;
            savedAction = args;
            outState.putParcelable("current_action_mode", args);
        }
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    @Override
    public final void onRouteTripClick(RouteId routeId, Schedule scheduleId) {
        final MainRoutes.TripRouteArgs destination = new MainRoutes.TripRouteArgs(
                args.regionId, routeId, scheduleId, null, null, null, null);
        MainActivity.switchToView(getActivity(), destination, null, false);
    }

    @Override
    public final void showPlaceOnMap(final Place place, final boolean selectable) {
        // googleMap must be ready. The marker is always added but stays hidden for an invalid
        // place, and the camera moves only to a valid one.
        final LatLng location = new LatLng(place.getLatitude(), place.getLongitude());
        final MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.visible(PlaceUtils.isValid(place));
        options.title(place.getName());
        options.snippet(place.getDescription());
        placeMarker = googleMap.addMarker(options);
        if (PlaceUtils.isValid(place)) {
            moveToMarker(placeMarker);
        }
        // A selectable place keeps the progress indicator on through showPlaceMarker until
        // showPlace or dismiss clears it. A non-selectable place shows the marker's info window straight
        // away.
        if (selectable) {
            showPlaceMarker = true;
            updateProgress();
        } else {
            placeMarker.showInfoWindow();
        }
    }

    @Override
    public final void handleMessage(final Message message) {
        // The info window opens only if the route marker still exists and is visible when the
        // delayed message arrives.
        switch (message.what) {
            case MSG_SHOW_INFO_WINDOW:
                if (routeMarker != null) {
                    final boolean visible = routeMarker.isVisible();
                    if (visible) {
                        routeMarker.showInfoWindow();
                    }
                }
                break;
            case MSG_INIT_FRAGMENT:
                // The child map gets all gestures, the compass and zoom controls, and no map
                // toolbar.
                mapFragment = new MapFragment2();
                GoogleMapOptions opts = new GoogleMapOptions();
                opts.zoomGesturesEnabled(true).rotateGesturesEnabled(true).tiltGesturesEnabled(true)
                        .scrollGesturesEnabled(true)
                                .compassEnabled(true)
                                        .zoomControlsEnabled(true);
                opts.mapToolbarEnabled(false);
                if (App.getInstance().isDarkThemeFor(requireContext().getResources().getConfiguration())) {
                    opts.mapColorScheme(MapColorScheme.DARK);
                }
                int width = binding.rootLayout.getWidth();
                int height = binding.rootLayout.getHeight();
                final DisplayMetrics displayMetrics =
                        binding.rootLayout.getContext().getResources().getDisplayMetrics();
                // An unmeasured layout falls back to the full display width and 90% of its height,
                // for example 1080 by 2400 px giving 1080 by 2160.
                if (width <= 0 || height <= 0) {
                    width = displayMetrics.widthPixels;
                    height = (int) (displayMetrics.heightPixels * 0.9);
                }
                final float density = displayMetrics.density;
                // Visible map area in dp, slightly reduced so the target fits with a margin.
                final int mapWidth = (int) Math.round((int) ((float) width / density) * 0.9);
                final int mapHeight = (int) Math.round((int) (height / density) * 0.85);
                // MapState picks the starting latitude, longitude and zoom that fit this dp
                // rectangle; the camera starts with no tilt or bearing.
                final app.place.CameraPosition target = args.getCameraPosition(new Rect(0, 0, mapWidth, mapHeight));
                final LatLng targetPosition = new LatLng(target.latitude, target.longitude);
                opts.camera(new CameraPosition(targetPosition, (float) target.zoom, 0.0F, 0.0F));
                Bundle mapArgs = new Bundle();
                mapArgs.putParcelable("MapOptions", opts);
                mapFragment.setArguments(mapArgs);
                final FragmentManager manager = getChildFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.map_container, mapFragment, "real_map");
                // commitNow attaches the child synchronously, so getMapAsync is called on an
                // attached fragment.
                transaction.commitNow();
                mapFragment.getMapAsync(this);
                break;
        }
    }

    @Override
    public final void onImageLoaded() {}

    @Override
    public final void dismiss() {
        // The action mode is not finished here, unlike in startAction; only the references and the
        // waiting flag are cleared.
        actionSubscription = null;
        currentAction = null;
        showPlaceMarker = false;
        updateProgress();
    }

    @Override
    public final void onVehicleClick(VehiclePositionPlace info) {
        final String regionId = args.regionId;
        final String name = info.getName();
        // A vehicle tap opens a new overview map for that vehicle, titled with its name.
        final MainRoutes.MapArgs destination = new MainRoutes.MapArgs(
                regionId, "overview", null, null, null, null, null, null, null, info, name, null);
        MainActivity.switchToView(getActivity(), destination, null, false);
    }

    @Override
    public final void applyInsets(final ContentInsets insets) {
        // Either target can be absent, before the child exists or after the view is gone, and each
        // is padded on its own.
        if (mapFragment != null) {
            mapFragment.updatePadding(insets.left, insets.top, insets.right, insets.bottom);
        }
        if (binding != null) {
            binding.rootLayout.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    public final void updateMapType() {
        // The map type is set only when it differs. Traffic follows its preference, any offline
        // overlay is hidden, and the title text shows only in offline mode.
        if (App.getInstance().prefs.preferences.getString("map_type", "online").equals("online")) {
            String onlineMapType = App.getInstance().prefs.preferences
                    .getString("map_online_type", "normal");
            final int currentType = googleMap.getMapType();
            switch (onlineMapType) {
                case "satellite":
                    // The map type is changed only when it differs, which avoids needless redraws.
                    if (currentType != GoogleMap.MAP_TYPE_SATELLITE) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                    break;
                case "terrain":
                    if (currentType != GoogleMap.MAP_TYPE_TERRAIN) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                    break;
                case "hybrid":
                    if (currentType != GoogleMap.MAP_TYPE_HYBRID) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                    break;
                default:
                    if (currentType != GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                    break;
            }
            final boolean showTraffic = App.getInstance().prefs.getBoolean("map_online_show_traffic", false);
            googleMap.setTrafficEnabled(showTraffic);
            if (offlineTileOverlay != null) {
                offlineTileOverlay.setVisible(false);
            }
            binding.titleText.setVisibility(View.GONE);
        } else {
            try {
                // Tiles are 256 dp square in pixels, for example 768 px at density 3.
                final int size = (int) (getResources().getDisplayMetrics().density * 256.0F);
                // The offline provider and overlay are created once and reused on later switches.
                // At z-index 1 they sit above the base map, which is set to none.
                if (offlineTileOverlay == null) {
                    offlineTileProvider =
                            new OfflineTileProvider(
                                    args.regionId,
                                    size,
                                    ContentManager.INSTANCE.getMapDataFile(args.regionId),
                                    ContentManager.INSTANCE.getMapThemeFile(args.regionId));
                    final TileOverlayOptions options = new TileOverlayOptions();
                    options.tileProvider(offlineTileProvider);
                    options.zIndex(1.0F);
                    offlineTileOverlay = googleMap.addTileOverlay(options);
                }
                googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                offlineTileOverlay.setVisible(true);
                googleMap.setTrafficEnabled(false);
                binding.titleText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.map_offline_sd_card_error, Toast.LENGTH_LONG)
                        .show();
                App.getInstance().prefs.putString("map_type", "online");
                getActivity().invalidateOptionsMenu();
                updateMapType();
            }
        }
        // The transit overlay is also created once, whatever the map type; z-index 10 keeps shapes
        // above the offline tiles.
        if (transitTileOverlay == null) {
            final int size = (int) (getResources().getDisplayMetrics().density * 256.0F);
            transitTileProvider =
                    new TransitTileProvider(getActivity(), DatabaseProvider.getDatabase(args.regionId), size);
            final TileOverlayOptions options = new TileOverlayOptions();
            options.tileProvider(transitTileProvider);
            options.zIndex(10.0F);
            // The overlay is created with the current shape visibility. S0 later toggles it
            // through setVisible(shapesVisible).
            options.visible(shapesVisible);
            transitTileOverlay = googleMap.addTileOverlay(options);
            transitTileOverlay.setVisible(shapesVisible);
        }
    }

    public final void startAction(final PlaceMenuPresenter action) {
        // Any running action mode is finished first so that only one is ever active. The presenter
        // then serves as the callback of the new action mode.
        if (actionSubscription != null) {
            actionSubscription.finish();
            actionSubscription = null;
            currentAction = null;
        }
        currentAction = action;
        // The hosting activity must be an AppCompatActivity for this cast.
        final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        actionSubscription = activity.startSupportActionMode(currentAction);
    }

    public final void updateProgress() {
        // The bar shows while any load is counted or a selectable place is still waiting, for
        // example loadingCount 0 with showPlaceMarker true.
        final boolean newVisible = loadingCount > 0 || showPlaceMarker;
        binding.progressBar.setVisibility(newVisible ? View.VISIBLE : View.GONE);
    }

    /** Hands the camera's position and visible bounds to the layers, after each camera move. */
    public final void updateViewports() {
        // All three layers receive the same camera and bounds, taken at one moment.
        final CameraPosition position = googleMap.getCameraPosition();
        final LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        stopsPresenter.updateViewport(position, bounds);
        vehicleLayer.updateViewport(position, bounds);
        shapeLayer.updateViewport(position, bounds);
    }

    /**
     * A marker tap is only counted, by what the marker stands for: stop layers first (a marker
     * with no single stop is a station), then the path layer's stops, then vehicles. It returns
     * false, so the map still shows the marker's info window.
     */
    public final boolean onMarkerClick(final Marker marker) {
        final String id = marker.getId();
        final String type;
        if (stopsPresenter.getStopsByMarkerId().containsKey(id)
                || stopsPresenter.getClusterStopsByMarkerId().containsKey(id)) {
            type = stopsPresenter.getStopByMarkerId(id) == null ? "station" : "stop";
        } else if (shapeLayer.markerStops.containsKey(id)) {
            type = "stop";
        } else {
            type = vehicleLayer.routesByKey.containsKey(id) ? "vehicle" : "other";
        }
        Analytics.INSTANCE.logUiInteraction("marker_click", type, null);
        return false;
    }

    public final class Placeholder {}
}
