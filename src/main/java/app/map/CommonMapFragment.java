/*
 * Hosts a Mapbox MapView in a fragment and passes each fragment lifecycle call on to it. It also
 * installs a shared OkHttp client for map requests and picks the map style: either an online style
 * URL from app configuration, or a local mapsforge tile source when the region's map and render
 * packages are installed. When the map is ready, it registers camera and click listeners, shows
 * the map container and runs the queued OnMapReadyCallbacks. When a style loads, it creates the
 * info window controller, activates the location component if permission allows, and notifies a
 * parent fragment or activity that implements StyleListener. The camera position is captured in
 * onPause, saved and restored through the instance-state bundle, and used as the initial camera
 * when the view is recreated. Any user drag or programmatic move resets follow mode to 0, which
 * also restores the location camera and render modes and the button tint.
 */
package app.map;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.IntentCompat;
import config.ConfigManager;
import app.update.PackageInfo;
import okhttp3.OkHttpClient;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import okhttp3.brotli.BrotliInterceptor;
import java.util.List;
import app.infowindow.InfoWindowController;
import app.infowindow.InfoWindowHandle;
import app.infowindow.InfoWindowListener;
import com.mapbox.mapboxsdk.location.engine.MapboxFusedLocationEngineImpl;
import com.mapbox.mapboxsdk.location.engine.LocationEngineProxy;
import app.maphttp.MapHttpClient;
import app.maphttp.MapRequestInterceptor;
import app.maphttp.MapResponseInterceptor;
import app.mapfeatures.MapFeatures;
import maptype.MapTypeSelector;
import app.permission.LocationPermissionFlow;
import app.util3.TransitViews;
import app.tiles.TileSource;
import app.tiles.TileSourceRegistry;
import app.tiles.TileUrlBuilder;
import androidx.core.widget.ImageViewCompat;
import app.util2.CoreUtils;
import androidx.viewbinding.ViewBindings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.FragmentCommonMapBinding;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.OnLocationClickListener;
import com.mapbox.mapboxsdk.location.OnRenderModeChangedListener;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.net.ConnectivityReceiver;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.ui.common.widget.CheckableImageButton;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The fragment registers itself as the map-ready, camera, click, location and render-mode
 * listener. The camera and click listeners are registered only in onMapReady, and the location
 * listeners only in enableLocationComponent.
 */
public class CommonMapFragment extends androidx.fragment.app.Fragment
    implements OnMapReadyCallback, OnRenderModeChangedListener, OnLocationClickListener, MapboxMap.OnCameraMoveStartedListener, MapboxMap.OnCameraMoveCanceledListener, MapboxMap.OnCameraIdleListener, MapboxMap.OnMapClickListener, MapTypeSelector.MapTypeListener {
    /**
     * Null until enableLocationComponent runs with location permission granted. onDestroyView sets
     * it back to null, so every use checks for null first.
     */
    public LocationComponent locationComponent;
    /**
     * True while the camera is at rest. It is cleared when a move starts and set again on cancel
     * or idle. setMapPadding only applies camera padding at once while this is true.
     */
    public boolean mapReady;
    /**
     * 0 means not following. A value of 2 selects the alternate button tint. The value survives
     * recreation through the "currentFollowMode" key.
     */
    public int followMode;

    /** Whether the "waiting for location" toast was shown; it shows at most once per fragment. */
    public boolean locationToastShown;

    public boolean mapLoaded;
    /**
     * Set when loadMapStyle posts a TaskRunnable for an unchanged style URL. While it is true,
     * later calls with the same URL post nothing more.
     */
    public boolean stylePending;

    public MapView mapView;
    public MapboxMap mapboxMap;
    public Style style;
    public InfoWindowController infoWindow;
    /**
     * Run in list order by each onMapReady call and emptied in onDestroyView, so a recreated view
     * starts with no callbacks.
     */
    public final ArrayList<OnMapReadyCallback> mapReadyCallbacks = new ArrayList<>();
    /**
     * Read from the arguments in onCreate. Selects the region's content packages and forms part of
     * the tile source cache key and URL.
     */
    public String regionId;
    /**
     * Written by onPause, onActivityResult and onCreate. onCreateView reads it as the initial
     * camera for a new MapView.
     */
    public CameraPosition savedCameraPosition;
    /**
     * "streets" for the online style or "mapsforge" for local tiles, whichever loadMapStyle
     * finally chose.
     */
    public String mapStyleType;
    /**
     * Holds the local tile source only while the mapsforge style is in use. This strong reference
     * keeps the weakly cached instance alive. Online styles and onDestroyView set it to null.
     */
    public TileSource tileSource;
    public FragmentCommonMapBinding binding;

    /**
     * onStyleChanging receives the outgoing style before a different style URL is set.
     * onStyleLoaded receives each style after it finishes loading.
     */
    public interface StyleListener {
        void onStyleLoaded(@NonNull Style style);
        void onStyleChanging(@NonNull Style style);
    }

    /**
     * Keeps the last padding values passed to setMapPadding.
     */
    public final MapPadding mapPadding = new MapPadding();
    public final LocationPermissionFlow permissionHelper = LocationPermissionFlow.INSTANCE;

    /**
     * A null mapOptions is still stored under its key. onCreateView then takes the argument
     * branch, reads null and fails its "options" null check.
     */
    public static CommonMapFragment newInstance(String regionId, @Nullable com.mapbox.mapboxsdk.maps.MapboxMapOptions mapOptions) {
        CommonMapFragment f = new CommonMapFragment();

        Bundle args = new Bundle();
        // Both keys are read back: "region_id" in onCreate and "MapboxMapOptions" in onCreateView.
        args.putParcelable("MapboxMapOptions", mapOptions);
        args.putString("region_id", regionId);
        f.setArguments(args);

        return f;
    }

    /**
     * Starts from the theme's map attributes and overrides them. With a density of 2.75, each 8 dp
     * attribution margin rounds to 22 px on the left and bottom edges.
     */
    public static com.mapbox.mapboxsdk.maps.MapboxMapOptions defaultMapOptions(Context context) {
        com.mapbox.mapboxsdk.maps.MapboxMapOptions mapOptions = com.mapbox.mapboxsdk.maps.MapboxMapOptions.createFromAttributes(context);
        mapOptions.setPrefetchZoomDelta(4);
        mapOptions.textureMode(true);
        mapOptions.compassGravity(Gravity.TOP | Gravity.START);
        mapOptions.attributionGravity(Gravity.BOTTOM | Gravity.START);
        float density = context.getResources().getDisplayMetrics().density;
        mapOptions.attributionMargins(new int[]{Math.round(density * 8), 0, 0, Math.round(density * 8)});
        mapOptions.logoEnabled(false);
        mapOptions.rotateGesturesEnabled(true);

        // The loading background color comes from a theme color attribute, so it follows the
        // current theme.
        int dotAccentColor = TransitViews.readColorAttr(context, 2130969432);
        mapOptions.foregroundLoadColor(dotAccentColor);

        return mapOptions;
    }


    // region Creation and destruction
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code that carries data is applied. Any other
        // result is ignored.
        if (requestCode == 1489 && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is a Google Maps CameraPosition and must be converted into the Mapbox type
            // field by field.
            com.google.android.gms.maps.model.CameraPosition cameraPosition =
                    (com.google.android.gms.maps.model.CameraPosition) IntentCompat.getParcelableExtra(
                            data, "camera_position",
                            com.google.android.gms.maps.model.CameraPosition.class);
            // Throws if the result intent lacks the "camera_position" extra.
            Objects.requireNonNull(cameraPosition);

            com.mapbox.mapboxsdk.geometry.LatLng target = new com.mapbox.mapboxsdk.geometry.LatLng(
                    cameraPosition.target.latitude, cameraPosition.target.longitude);

            // Wraps the bearing into [0, 360): 370 becomes 10 and -30 becomes 330.
            double bearing = cameraPosition.bearing;
            while (bearing >= 360.0)
                bearing -= 360.0;
            while (bearing < 0.0)
                bearing += 360.0;

            // Clamps tilt to [0, 60]: 75 becomes 60 and -5 becomes 0.
            double tilt = Math.max(0, Math.min(cameraPosition.tilt, 60));

            // The zoom is lowered by one level, so a returned zoom of 15 opens at 14. The final
            // null is the padding argument.
            savedCameraPosition = new CameraPosition(
                    target, cameraPosition.zoom - 1.0, tilt, bearing, null);

            // With no map yet, the position is only stored. onCreateView then uses it as the initial camera
            // when the view is created.
            if (mapboxMap != null) {
                com.mapbox.mapboxsdk.camera.CameraUpdate position =
                        com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(savedCameraPosition);
                Objects.requireNonNull(mapboxMap, "mapboxMap");
                resetFollowMode();
                // Cleared before moving the camera. onCameraMoveCanceled and onCameraIdle set it back to true.
                mapReady = false;
                mapboxMap.moveCamera(position);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, as newInstance
        // provides them.
        regionId = requireArguments().getString("region_id");

        if (savedInstanceState != null) {
            // Restores the values written under the same keys in onSaveInstanceState.
            followMode = savedInstanceState.getInt("currentFollowMode");
            savedCameraPosition = savedInstanceState.getParcelable("savedCameraPosition");
        }

        // The static flag lets only the first call that finds it false initialize Mapbox with the
        // application instance.
        if (!CoreUtils.initialized) {
            Mapbox.getInstance(App.getInstance());
            CoreUtils.initialized = true;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The inflated root is checked child by child below before any binding is built.
        View root = LayoutInflater.from(context).inflate(2131492952, container, false);

        // missingId always names the next view being looked up. If a lookup returns null, the
        // exception at the end reports the first missing view.
        int missingId = 2131296473;
        CheckableImageButton locationButton = (CheckableImageButton) ViewBindings.findChildViewById(root, 2131296473);
        if (locationButton != null) {
            missingId = 2131296475;
            CheckableImageButton secondaryButton = (CheckableImageButton) ViewBindings.findChildViewById(root, 2131296475);
            if (secondaryButton != null) {
                missingId = 2131296785;
                FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(root, 2131296785);
                if (mapContainer != null) {
                    FrameLayout rootLayout = (FrameLayout) root;
                    binding = new FragmentCommonMapBinding(rootLayout, locationButton, secondaryButton, mapContainer);
                    // The secondary button gets the location listener and the primary one gets an
                    // ActionClickListener with 0. updateLocationButton tints the secondary one.
                    secondaryButton.setOnClickListener(new LocationButtonListener(this));
                    locationButton.setOnClickListener(new ActionClickListener(0, this));
                    // Kept invisible until onMapReady makes it visible once the map is available.
                    mapContainer.setVisibility(View.INVISIBLE);

                    // The client is built once and kept in a static field, so later fragments
                    // reuse it. Interceptors run in the order added: Brotli decoding, then the
                    // request interceptor, then the response interceptor.
                    if (MapHttpClient.client == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        TimeUnit unit = TimeUnit.SECONDS;
                        // The recovered calls kept only the unit of each timeout, not the amount;
                        // 30 s stands in for it, as in app.api2.ClientProvider.
                        builder.connectTimeout(30, unit);
                        builder.readTimeout(30, unit);
                        builder.writeTimeout(30, unit);
                        builder.callTimeout(30, unit);
                        List interceptors = builder.interceptors();
                        interceptors.add(BrotliInterceptor.INSTANCE);
                        interceptors.add(new MapRequestInterceptor());
                        interceptors.add(new MapResponseInterceptor());
                        MapHttpClient.client = builder.build();
                    }

                    // Handing the client to the map SDK routes its style and tile requests through
                    // these interceptors.
                    OkHttpClient httpClient = MapHttpClient.client;
                    if (httpClient != null)
                        HttpRequestUtil.setOkHttpClient(httpClient);
                    else
                        HttpRequestUtil.setOkHttpClient(null);

                    // Turns off the SDK's own HTTP request logging.
                    HttpRequestUtil.setLogEnabled(false);

                    com.mapbox.mapboxsdk.maps.MapboxMapOptions mapOptions;
                    // Options passed through newInstance take precedence. Otherwise the theme's
                    // map attributes are used with none of the overrides from defaultMapOptions.
                    if (getArguments() != null && getArguments().containsKey("MapboxMapOptions")) {
                        mapOptions = getArguments().getParcelable("MapboxMapOptions");
                    } else {
                        mapOptions = com.mapbox.mapboxsdk.maps.MapboxMapOptions.createFromAttributes(context);
                    }

                    Objects.requireNonNull(mapOptions, "options");
                    // A saved or returned camera replaces the camera from the options, so a
                    // recreated view reopens where the user left it.
                    if (savedCameraPosition != null) {
                        mapOptions.camera(savedCameraPosition);
                    }

                    // The MapView is built from code rather than XML so that it receives these
                    // options.
                    mapView = new MapView(inflater.getContext(), mapOptions);
                    // Index 0 makes the map the first child of the FrameLayout, so the buttons and
                    // map container draw on top of it.
                    rootLayout.addView(mapView, 0);

                    // Applies the tint for a followMode restored in onCreate. binding is already
                    // set at this point.
                    updateLocationButton();

                    return rootLayout;
                }
            }
        }

        // Reached only when a lookup above returned null. The resource name of that id goes into
        // the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // Every move start marks the camera as busy, whatever its reason.
        mapReady = false;

        // Only reason 1 ends follow mode. Other move reasons leave it as it is.
        if (reason == 1) {
            resetFollowMode();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping mapboxMap and style makes a late onStyleLoaded return early, and makes onStart
        // skip location activation until a new style loads.
        tileSource = null;
        locationComponent = null;
        // The MapView field itself stays set. onStyleLoaded therefore also checks isDestroyed.
        mapView.onDestroy();
        mapReadyCallbacks.clear();
        mapboxMap = null;
        style = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Skipped before onMapReady, which keeps the position from onCreate or onActivityResult.
        if (mapboxMap != null) {
            // The camera is captured on pause so onSaveInstanceState can save it and a recreated view can start
            // there.
            savedCameraPosition = mapboxMap.getCameraPosition();
        }

        mapView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Both keys match the ones onCreate reads back.
        outState.putInt("currentFollowMode", followMode);
        outState.putParcelable("savedCameraPosition", savedCameraPosition);

        // Map UI state is written only when a map exists. onViewCreated restores it only when
        // "mapbox_savedState" is true.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();

        // Covers a stop and restart where the style already exists but activation was skipped
        // earlier, for example for lack of permission.
        if (locationComponent == null && style != null) {
            enableLocationComponent();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Saved map state is handed to the map view only if onSaveInstanceState marked it as saved.
        mapView.onCreate(savedInstanceState);

        // Without a map yet, this fragment waits in the map view's callback list; otherwise
        // onMapReady runs at once.
        mapView.getMapAsync(this);
    }
    // endregion


    // region Info window
    @Override
    public final void onLocationComponentClick() {
    }

    @Override
    public final boolean onMapClick(@NonNull com.mapbox.mapboxsdk.geometry.LatLng point) {
        // A tap that arrives after the fragment is detached is not consumed, so other click
        // listeners still get it.
        if (!isAdded())
            return false;

        if (infoWindow != null) {
            Context context = infoWindow.mapView.getContext();
            // Looks for the info window's rendered layer around the tapped point, passing 6 as the
            // query size.
            if (MapFeatures.queryRenderedFeature(
                    mapboxMap, context, point, 6, "common-info-window") != null) {
                InfoWindowHandle current = infoWindow.current;
                if (current != null) {
                    InfoWindowListener listener = (InfoWindowListener) current.listener;
                    if (listener != null)
                        listener.onClick();
                }
                // A tap on the window is consumed even when no window or listener is current.
                return true;
            } else {
                // A tap elsewhere closes the window and returns false, so the tap still reaches
                // other click listeners.
                infoWindow.hide();
            }
        }

        return false;
    }
    // endregion


    // region Map state
    @Override
    public final void onCameraMoveCanceled() {
        mapReady = true;
    }

    @Override
    public final void onCameraIdle() {
        mapReady = true;

        // The location puck's animation rate rises with zoom. At zoom 12.3 it is 7 fps, at 4.99 it
        // is 2 fps, and at exactly 16 it is 60 fps.
        if (locationComponent != null) {
            double zoomLevel = mapboxMap.getCameraPosition().zoom;

            int animationFps;
            if (zoomLevel < 5) {
                animationFps = 2;
            } else if (zoomLevel < 10) {
                animationFps = 5;
            } else if (zoomLevel < 14) {
                animationFps = 7;
            } else if (zoomLevel < 16) {
                animationFps = 15;
            } else {
                animationFps = 60;
            }

            locationComponent.setMaxAnimationFps(animationFps);
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onMapReady(MapboxMap mapboxMap) {
        // Stored first because loadMapStyle and the listeners below need the map.
        this.mapboxMap = mapboxMap;

        // The style is not loaded when the map view is destroyed. Listener registration and padding
        // still proceed.
        if (!mapView.isDestroyed()) {
            loadMapStyle();
        }

        mapReady = true;

        float density = mapView.getResources().getDisplayMetrics().density;
        UiSettings uiSettings = mapboxMap.getUiSettings();
        // Repeats the 8 dp left and bottom attribution margins from defaultMapOptions, in case the
        // map was built from other options.
        uiSettings.setAttributionMargins(Math.round(density * 8), 0, 0, Math.round(density * 8));

        mapboxMap.addOnCameraMoveStartedListener(this);
        mapboxMap.addOnCameraMoveCancelListener(this);
        mapboxMap.addOnCameraIdleListener(this);
        mapboxMap.addOnMapClickListener(this);

        // Replaces the SDK's attribution dialog with this fragment's own view.
        AttributionView attributionView = new AttributionView(this, mapView.getContext(), mapboxMap);
        mapboxMap.getUiSettings().setAttributionDialogManager(attributionView);

        ((FrameLayout) binding.mapFrame).setVisibility(View.VISIBLE);

        // Each queued callback sees a map that already has listeners and a visible container. A
        // callback added after this point runs only if onMapReady is called again.
        for (OnMapReadyCallback callback : mapReadyCallbacks) {
            callback.onMapReady(mapboxMap);
        }
    }

    public final void setMapPadding(boolean animate, final int left, final int top, final int right,
                              final int bottom) {
        // Throws until the map is available, so callers must wait for onMapReady to run.
        Objects.requireNonNull(mapboxMap, "mapboxMap");
        // The compass and attribution insets below are in pixels, derived from dp with this
        // density.
        float density = mapView.getResources().getDisplayMetrics().density;

        MapPadding mapPadding = this.mapPadding;
        mapPadding.left = left;
        mapPadding.top = top;
        mapPadding.right = right;
        mapPadding.bottom = bottom;

        ((FrameLayout) binding.mapFrame).setPadding(left, top, right, bottom);
        mapboxMap.setPadding(left, top, right, bottom);

        // Compass margins
        UiSettings uiSettings = mapboxMap.getUiSettings();
        // The compass sits 4 dp inside the padded area on each side. At density 2 with left 10,
        // its left margin is 18.
        uiSettings.setCompassMargins(
                left + Math.round(4 * density),
                top + Math.round(4 * density),
                right + Math.round(4 * density),
                bottom + Math.round(4 * density)
        );

        // This second inset adds 8 dp only to the left and bottom edges, matching the 8 dp used in
        // onMapReady and defaultMapOptions.
        mapboxMap.getUiSettings().setAttributionMargins(
                left + Math.round(density * 8),
                0,
                0,
                bottom + Math.round(density * 8)
        );

        // When animate is true, or while the camera is moving, only the map padding is set and no
        // camera update is issued here.
        if (mapReady && !animate) {
            com.mapbox.mapboxsdk.camera.CameraUpdate mapPaddingUpdate =
                    com.mapbox.mapboxsdk.camera.CameraUpdateFactory.paddingTo(new double[] {left, top, right, bottom});
            mapboxMap.moveCamera(mapPaddingUpdate);
        }
    }

    @SuppressWarnings( {"MissingPermission"})
    public final void enableLocationComponent() {
        // Without location permission this returns with locationComponent still null. onStart calls
        // back in when a style exists but no component does, so granting permission later
        // activates it on the next start.
        if (!permissionHelper.hasLocationPermission())
            return;

        // The map's single component is fetched and then activated below. A repeat call works on
        // that same component again.
        locationComponent = mapboxMap.getLocationComponent();

        Context context = mapView.getContext();

        // The options come from the theme's location component style, with the compass and
        // accuracy animations turned off.
        LocationComponentOptions options = LocationComponentOptions.createFromAttributes(context, 2131952897)
                .toBuilder()
                .compassAnimationEnabled(false)
                .accuracyAnimationEnabled(false)
                .build();

        // Uses the app's LocationEngineAdapter when the platform supports Google Maps, and the
        // Mapbox fused engine otherwise. Both are wrapped in a LocationEngineProxy.
        LocationEngineProxy locationEngineProxy =
                CompatibilityUtils.isGoogleMapsSupportedByPlatform()
                        ? new LocationEngineProxy(new LocationEngineAdapter(mapView.getContext()))
                        : new LocationEngineProxy(new MapboxFusedLocationEngineImpl(mapView.getContext()));

        LocationComponent locationComponent = this.locationComponent;
        context = mapView.getContext();
        Style style = this.style;
        // The style must be fully loaded. onStyleLoaded assigns this.style before calling here,
        // so a call that arrives before any style has loaded throws instead of activating.
        locationComponent.activateLocationComponent(
                new LocationComponentActivationOptions.Builder(context, style)
                        .locationComponentOptions(options)
                        .useDefaultLocationEngine(false)
                        .build());

        // Swap the location engine
        locationComponent.setLocationEngine(locationEngineProxy);
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.addOnLocationClickListener(this);
        locationComponent.addOnRenderModeChangedListener(this);
        // These are the same camera and render modes that resetLocationModes restores.
        locationComponent.setCameraMode(8);
        locationComponent.setRenderMode(18);
    }

    public final void loadMapStyle() {
        String style;
        // Any "map_type" other than "online", including a missing value that defaults to "online",
        // selects local tiles.
        if (App.getInstance().prefs.preferences.getString("map_type", "online")
                .equals("online")) {
            style = "streets";
        } else {
            style = "mapsforge";
        }

        if (style.equals("mapsforge")) {
            switch (style) {
                case "mapsforge":
                    break;
                default:
                    throw new AssertionError();
            }

            ContentManager contentManager = ContentManager.INSTANCE;
            content.ContentPackage mapFile = contentManager.findPackage(regionId, "maps/main.map");
            content.ContentPackage styleFile = contentManager.findPackage(regionId, "maps/render.xml");
            // Both the map data and its render theme must be installed. Otherwise the code falls
            // back to the online style and records that choice in preferences.
            if (mapFile.isInstalled() && styleFile.isInstalled()) {
                Context context = requireContext();
                // Forcing the SDK into connected mode and pushing a dummy broadcast through its
                // receiver lets it request the local tile URL even without a network.
                Mapbox.setConnected(Boolean.TRUE);
                ConnectivityReceiver.instance(context).onReceive(context, new Intent());

                // Tiles scale with density: at 3.0 the size is 768, which gives the key
                // "key-<region>-768".
                int tileSize = (int) (mapView.getResources().getDisplayMetrics().density * 256.0F);
                String sourceRegionId = regionId;
                String cacheKey = "key-" + sourceRegionId + "-" + tileSize;
                TileSource source = null;
                // Reuse the tile source of this region and tile size while it is still alive
                synchronized (TileSourceRegistry.lock) {
                    HashMap cache = TileSourceRegistry.cache;
                    Reference reference = (WeakReference) cache.get(cacheKey);
                    if (reference != null) {
                        source = (TileSource) reference.get();
                    }
                    if (source == null) {
                        source = new TileSource();
                        source.url = "https://mapsforge.local/tiles/" + sourceRegionId + ",{z},{x},{y}," + tileSize;
                        cache.put(cacheKey, new WeakReference<>(source));
                    }
                }
                tileSource = source;

                // A theme boolean decides between the night and day variant of the local style.
                boolean nightMode = TransitViews.readBooleanAttr(mapView.getContext());
                String styleUrl = TileUrlBuilder.build(tileSource.url, nightMode);
                mapboxMap.setStyle(styleUrl, this::onStyleLoaded);
                mapStyleType = style;
                return;
            }

            App.getInstance().prefs.putString("map_type", "online");
            App.getInstance().prefs.putString("map_online_type", "normal");
            style = "streets";
        }

        // Reached for the online style, and also after a failed local check has fallen back to it.
        mapStyleType = style;
        tileSource = null;

        Context context = requireContext();
        // Null returns the SDK to detecting connectivity by itself, undoing the override used for
        // local tiles.
        Mapbox.setConnected(null);
        ConnectivityReceiver.instance(context).onReceive(context, new Intent());

        boolean nightMode = TransitViews.readBooleanAttr(mapView.getContext());

        requireContext();
        String styleUrl;

        switch (style) {
            case "streets":
                if (nightMode) {
                    styleUrl = ConfigManager.INSTANCE.getAppConfig().getMaps().getMapbox().getNormalDark().getStyleUrl();
                    break;
                }

                styleUrl = ConfigManager.INSTANCE.getAppConfig().getMaps().getMapbox().getNormalLight().getStyleUrl();
                break;
            case "mapsforge":
                styleUrl = TileUrlBuilder.build(null, nightMode);
                break;
            default:
                throw new AssertionError("styleUrl is null. missing switch case?");
        }

        Style oldStyle = mapboxMap.getStyle();
        // A different URL, or no current style, leads to a full style load. The same URL posts a
        // single TaskRunnable with the current style instead of reloading.
        if (oldStyle == null || !styleUrl.equals(oldStyle.getUri())) {
            if (oldStyle != null) {
                StyleListener listener = null;
                // The listener is the parent fragment when it implements StyleListener, otherwise
                // the activity if it does. At most one of them is notified.
                if (getParentFragment() instanceof StyleListener) {
                    listener = (StyleListener) getParentFragment();
                } else {
                    Object activity = getActivity();
                    if (activity instanceof StyleListener) {
                        listener = (StyleListener) activity;
                    }
                }

                if (listener != null) {
                    listener.onStyleChanging(oldStyle);
                }
            }

            mapboxMap.setStyle(styleUrl, this::onStyleLoaded);
        } else if (!stylePending) {
            stylePending = true;
            mapView.post(new TaskRunnable(this, 0, oldStyle));
        }
    }

    public final void onStyleLoaded(@NonNull Style style) {
        // Ignores a style that arrives after onDestroyView cleared mapboxMap or once the map view is destroyed.
        if (mapboxMap == null || mapView == null || mapView.isDestroyed()) {
            return;
        }

        this.style = style;
        // A new info window controller is created for each loaded style.
        this.infoWindow = new InfoWindowController(this, mapView, mapboxMap, style);
        // Needs this.style set first, because activation builds its options from the loaded style.
        this.enableLocationComponent();

        StyleListener listener = null;
        if (getParentFragment() instanceof StyleListener)
            listener = (StyleListener) getParentFragment();
        else {
            Object activity = getActivity();
            if (activity instanceof StyleListener)
                listener = (StyleListener) activity;
        }

        if (listener != null) {
            listener.onStyleLoaded(style);
        }
    }

    public final void resetFollowMode() {
        // Already at 0 means nothing to reset, so the location modes and button are left
        // untouched.
        if (followMode == 0)
            return;

        followMode = 0;

        resetLocationModes();
        updateLocationButton();
    }

    /**
     * Moves the camera for the screen (a list tap, fitting a result): follow mode ends first, as it
     * does when the user drags the map, so that the location component does not pull the camera
     * back. A duration of 0 jumps; otherwise the move is animated over that many milliseconds.
     */
    public final void moveCamera(CameraUpdate update, int durationMs) {
        resetFollowMode();
        if (durationMs > 0) {
            mapboxMap.animateCamera(update, durationMs);
        } else {
            mapboxMap.moveCamera(update);
        }
    }

    @Override
    public final void onRenderModeChanged(int mode) {
    }

    public final void resetLocationModes() {
        if (locationComponent == null)
            return;
        // Each mode is written only when it differs. A null component makes this a no-op.
        if (locationComponent.getCameraMode() != 8) {
            locationComponent.setCameraMode(8);
        }

        if (locationComponent.getRenderMode() != 18) {
            locationComponent.setRenderMode(18);
        }
    }

    public final void updateLocationButton() {
        // followMode 2 selects one color resource and every other value selects the other. The
        // tint is applied as a color state list.
        int tint = followMode == 2 ? 2131099885 : 2131100417;

        CheckableImageButton button = (CheckableImageButton) binding.secondaryMapButton;
        ImageViewCompat.setImageTintList(button, AppCompatResources.getColorStateList(button.getContext(), tint));
    }
    // endregion

}
