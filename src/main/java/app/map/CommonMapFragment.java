package app.map;

import app.compat.ColorResources;
import androidx.core.content.IntentCompat;
import config.ConfigManager;
import app.update.PackageInfo;
import app.http.HttpClient;
import app.httpconfig.HttpClientConfig;
import app.httpdefaults.DefaultInterceptor;
import app.httplog.HttpLogging;
import app.infowindow.InfoWindowController;
import app.infowindow.InfoWindowHandle;
import app.infowindow.InfoWindowListener;
import app.ipc.LatchCallback;
import app.locationengine.AndroidLocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineImpl;
import com.mapbox.mapboxsdk.location.engine.LocationEngineProxy;
import app.maphttp.MapHttpClient;
import app.maphttp.MapRequestInterceptor;
import app.maphttp.MapResponseInterceptor;
import app.mapfeatures.MapFeatures;
import maptype.MapTypeSelector;
import app.permission.LocationPermissionFlow;
import app.resources.Styleables;
import app.theme.ThemeUtils;
import app.tiles.TileSource;
import app.tiles.TileSourceRegistry;
import app.tiles.TileUrlBuilder;
import app.tint.ImageTints;
import app.util2.CoreUtils;
import app.views.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.op;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.location.n_2;
import com.mapbox.mapboxsdk.location.q_2;
import com.mapbox.mapboxsdk.location.t_2;
import com.mapbox.mapboxsdk.location.u_2;
import com.mapbox.mapboxsdk.log.Logger;
import com.mapbox.mapboxsdk.maps.B_2;
import com.mapbox.mapboxsdk.maps.r_2;
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer;
import com.mapbox.mapboxsdk.maps.s_2;
import com.mapbox.mapboxsdk.maps.w_2;
import com.mapbox.mapboxsdk.maps.y_2;
import com.mapbox.mapboxsdk.storage.FileSource;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.ui.common.widget.CheckableImageButton;

import java.io.ByteArrayOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CommonMapFragment extends androidx.fragment.app.d_2
    implements w_2, u_2, t_2, s_2.d_2, s_2.b_2, s_2.a_2, s_2.i_2, MapTypeSelector.MapTypeListener {
    public com.mapbox.mapboxsdk.location.k locationComponent;
    public boolean mapReady;
    public int followMode;

    public boolean mapLoaded;
    public boolean stylePending;

    public r_2 mapView;
    public s_2 mapboxMap;
    public y_2 style;
    public InfoWindowController infoWindow;
    public final ArrayList<w_2> mapReadyCallbacks = new ArrayList<>();
    public String regionId;
    public CameraPosition savedCameraPosition;
    public String mapStyleType;
    public TileSource tileSource;
    public op binding;

    public interface StyleListener {
        void onStyleLoaded(@NonNull y_2 style);
        void onStyleChanging(@NonNull y_2 style);
    }

    public final MapPadding mapPadding = new MapPadding();
    public final LocationPermissionFlow permissionHelper = new LocationPermissionFlow();

    public static CommonMapFragment newInstance(String regionId, @Nullable com.mapbox.mapboxsdk.maps.t_2 mapOptions) {
        CommonMapFragment f = new CommonMapFragment();

        Bundle args = new Bundle();
        // Both keys are read back: "region_id" in J0 and "MapboxMapOptions" in L0.
        args.putParcelable("MapboxMapOptions", mapOptions);
        args.putString("region_id", regionId);
        f.k1(args);

        return f;
    }

    public static com.mapbox.mapboxsdk.maps.t_2 defaultMapOptions(Context context) {
        com.mapbox.mapboxsdk.maps.t_2 mapOptions = com.mapbox.mapboxsdk.maps.t_2.a(context);
        mapOptions.Z = 4;
        mapOptions.f0 = true;
        mapOptions.D = Gravity.TOP | Gravity.START;
        mapOptions.L = Gravity.BOTTOM | Gravity.START;
        float density = context.getResources().getDisplayMetrics().density;
        // An 8 dp margin on left and bottom only. For example, density 3 gives {24, 0, 0, 24}.
        mapOptions.M = new int[]{Math.round(density * 8), 0, 0, Math.round(density * 8)};
        mapOptions.G = false;
        mapOptions.R = true;

        int dotAccentColor = ThemeUtils.resolveColor(context, 2130969432);
        mapOptions.h0 = dotAccentColor;

        return mapOptions;
    }


    // region Creation and destruction
    @Override
    public final void G0(int requestCode, int resultCode, Intent data) {
        super.G0(requestCode, resultCode, data);

        // Handles only request code 1489 with RESULT_OK and non-null data. Other results leave the
        // camera unchanged.
        if (requestCode == 1489 && resultCode == Activity.RESULT_OK && data != null) {
            com.google.android.gms.maps.model.CameraPosition cameraPosition =
                    (com.google.android.gms.maps.model.CameraPosition) IntentCompat.getParcelableExtra(
                            data, "camera_position",
                            com.google.android.gms.maps.model.CameraPosition.class);
            // Throws if a successful result carries no "camera_position" extra.
            Objects.requireNonNull(cameraPosition);

            com.mapbox.mapboxsdk.geometry.LatLng target = new com.mapbox.mapboxsdk.geometry.LatLng(
                    cameraPosition.target.latitude, cameraPosition.target.longitude);

            // Bearing is wrapped into [0, 360). For example, -30 becomes 330 and 725 becomes 5.
            double bearing = cameraPosition.bearing;
            while (bearing >= 360.0)
                bearing -= 360.0;
            while (bearing < 0.0)
                bearing += 360.0;

            // Tilt is clamped to [0, 60]. For example, 75 becomes 60.
            double tilt = Math.max(0, Math.min(cameraPosition.tilt, 60));

            // Zoom is stored one lower than the received value, so 15 becomes 14.
            savedCameraPosition = new CameraPosition(
                    target, cameraPosition.zoom - 1.0, tilt, bearing, null);

            // With no map yet, the position is only stored. L0 then uses it as the initial camera
            // when the view is created.
            if (mapboxMap != null) {
                com.mapbox.mapboxsdk.camera.a_2.a_3 position =
                        com.mapbox.mapboxsdk.camera.a_2.a(savedCameraPosition);
                Objects.requireNonNull(mapboxMap, "mapboxMap");
                resetFollowMode();
                // Cleared before moving the camera. k0 and l0 set it back to true.
                mapReady = false;
                mapboxMap.g();
                mapboxMap.d.g(mapboxMap, position, null);
            }
        }
    }

    @Override
    public final void J0(@Nullable Bundle savedInstanceState) {
        super.J0(savedInstanceState);
        regionId = f1().getString("region_id");

        if (savedInstanceState != null) {
            // Restores the values written under the same keys in X0.
            followMode = savedInstanceState.getInt("currentFollowMode");
            savedCameraPosition = savedInstanceState.getParcelable("savedCameraPosition");
        }

        // Mapbox is initialized once per process. The static flag keeps later fragments from
        // repeating it.
        if (!CoreUtils.initialized) {
            Mapbox.getInstance(App.getInstance());
            CoreUtils.initialized = true;
        }
    }

    @Nullable
    @Override
    public final View L0(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View root = LayoutInflater.from(context).inflate(2131492952, container, false);

        // missingId tracks the lookup in progress, so the exception below names the first view
        // that was not found.
        int missingId = 2131296473;
        CheckableImageButton locationButton = (CheckableImageButton) Views.findChildViewById(2131296473, root);
        if (locationButton != null) {
            missingId = 2131296475;
            CheckableImageButton secondaryButton = (CheckableImageButton) Views.findChildViewById(2131296475, root);
            if (secondaryButton != null) {
                missingId = 2131296785;
                FrameLayout mapContainer = (FrameLayout) Views.findChildViewById(2131296785, root);
                if (mapContainer != null) {
                    FrameLayout rootLayout = (FrameLayout) root;
                    binding = new op(rootLayout, locationButton, secondaryButton, mapContainer, rootLayout);
                    secondaryButton.setOnClickListener(new LocationButtonListener(this));
                    locationButton.setOnClickListener(new ActionClickListener(0, this));
                    // Kept invisible until l makes it visible once the map is available.
                    mapContainer.setVisibility(View.INVISIBLE);

                    // The map HTTP client is static and built only once. Later fragments reuse it,
                    // including its interceptors.
                    if (MapHttpClient.client == null) {
                        HttpClient.Builder builder = new HttpClient.Builder();
                        TimeUnit unit = TimeUnit.SECONDS;
                        builder.connectTimeout(unit);
                        builder.readTimeout(unit);
                        builder.writeTimeout(unit);
                        builder.callTimeout(unit);
                        ArrayList interceptors = builder.interceptors;
                        interceptors.add(DefaultInterceptor.INSTANCE);
                        interceptors.add(new MapRequestInterceptor());
                        interceptors.add(new MapResponseInterceptor());
                        MapHttpClient.client = new HttpClient(builder);
                    }

                    HttpClient httpClient = MapHttpClient.client;
                    if (httpClient != null)
                        HttpClientConfig.client = httpClient;
                    else
                        HttpClientConfig.client = HttpClientConfig.defaultClient;

                    HttpLogging.logEnabled = false;

                    com.mapbox.mapboxsdk.maps.t_2 mapOptions;
                    // Options passed through newInstance take precedence; otherwise default
                    // options for this context are used.
                    if (F_3 != null && F_3.containsKey("MapboxMapOptions")) {
                        mapOptions = F_3.getParcelable("MapboxMapOptions");
                    } else {
                        mapOptions = com.mapbox.mapboxsdk.maps.t_2.a(context);
                    }

                    Objects.requireNonNull(mapOptions, "options");
                    if (savedCameraPosition != null) {
                        // A saved or returned camera position replaces the initial camera from the
                        // options.
                        mapOptions.x = savedCameraPosition;
                    }

                    mapView = new r_2(inflater.getContext(), mapOptions);
                    // Index 0 places the map beneath the buttons already in the layout.
                    rootLayout.addView(mapView, 0);

                    updateLocationButton();

                    return rootLayout;
                }
            }
        }

        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void M0() {
        g0 = true;
    }

    @Override
    public final void R(int reason) {
        mapReady = false;

        // Any reason clears mapReady, but only reason 1 also drops follow mode.
        if (reason == 1) {
            resetFollowMode();
        }
    }

    @Override
    public final void N0() {
        g0 = true;
        tileSource = null;
        locationComponent = null;
        mapView.d();
        // Callbacks are cleared with the view. Callers must register again for a new map.
        mapReadyCallbacks.clear();
        mapboxMap = null;
        style = null;
    }

    @Override
    public final void T0() {
        g0 = true;

        if (mapboxMap != null) {
            // The camera is captured on pause so X0 can save it and a recreated view can start
            // there.
            savedCameraPosition = mapboxMap.d.d();
        }

        MapRenderer mapRenderer = mapView.H;
        if (mapRenderer != null) {
            mapRenderer.onPause();
        }
    }

    @Override
    public final void W0() {
        g0 = true;
        MapRenderer mapRenderer = mapView.H;
        if (mapRenderer != null) {
            mapRenderer.onResume();
        }
    }

    @Override
    public final void X0(@NonNull Bundle outState) {
        outState.putInt("currentFollowMode", followMode);
        outState.putParcelable("savedCameraPosition", savedCameraPosition);

        r_2 mv = mapView;
        // Map UI state is written only when a map exists. a1 restores it only when
        // "mapbox_savedState" is true.
        if (mv != null && mv.D != null) {
            outState.putBoolean("mapbox_savedState", true);

            s_2 mb = mv.D;
            outState.putParcelable("mapbox_cameraPosition", mb.d.d());
            outState.putBoolean("mapbox_debugActive", mb.m);

            B_2 ui = mb.b;
            outState.putBoolean("mapbox_horizontalScrollEnabled", ui.p);
            outState.putBoolean("mapbox_zoomEnabled", ui.n);
            outState.putBoolean("mapbox_scrollEnabled", ui.o);
            outState.putBoolean("mapbox_rotateEnabled", ui.l);
            outState.putBoolean("mapbox_tiltEnabled", ui.m);
            outState.putBoolean("mapbox_doubleTapEnabled", ui.q);
            outState.putBoolean("mapbox_scaleAnimationEnabled", ui.s);
            outState.putBoolean("mapbox_rotateAnimationEnabled", ui.t);
            outState.putBoolean("mapbox_flingAnimationEnabled", ui.u);
            outState.putBoolean("mapbox_increaseRotateThreshold", ui.v);
            outState.putBoolean("mapbox_disableRotateWhenScaling", ui.w);
            outState.putBoolean("mapbox_increaseScaleThreshold", ui.x);
            outState.putBoolean("mapbox_quickZoom", ui.r);
            outState.putFloat("mapbox_zoomRate", ui.y);
            outState.putBoolean("mapbox_compassEnabled", ui.d != null && ui.d.isEnabled());
            // Gravity is -1 when the compass view does not exist. The same applies to the logo and
            // attribution below.
            outState.putInt("mapbox_compassGravity", ui.d != null ? ((FrameLayout.LayoutParams) ui.d.getLayoutParams()).gravity : -1);
            outState.putInt("mapbox_compassMarginLeft", ui.e[0]);
            outState.putInt("mapbox_compassMarginTop", ui.e[1]);
            // Margin arrays are ordered left, top, right, bottom, so index 3 is bottom and index 2
            // is right.
            outState.putInt("mapbox_compassMarginBottom", ui.e[3]);
            outState.putInt("mapbox_compassMarginRight", ui.e[2]);
            outState.putBoolean("mapbox_compassFade", ui.d != null && ui.d.fadeEnabled);

            Drawable compassImage = ui.d != null ? ui.d.getCompassImage() : null;
            byte[] compassImageBytes = null;
            if (compassImage != null) {
                Bitmap bitmap = com.mapbox.mapboxsdk.utils.a_2.a(compassImage);
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect. When there is no
                    // compass image, the stored byte array is null.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    compassImageBytes = stream.toByteArray();
                }
            }
            outState.putByteArray("mapbox_compassImage", compassImageBytes);

            outState.putInt("mapbox_logoGravity", ui.i != null ? ((FrameLayout.LayoutParams) ui.i.getLayoutParams()).gravity : -1);
            outState.putInt("mapbox_logoMarginLeft", ui.j[0]);
            outState.putInt("mapbox_logoMarginTop", ui.j[1]);
            outState.putInt("mapbox_logoMarginRight", ui.j[2]);
            outState.putInt("mapbox_logoMarginBottom", ui.j[3]);
            outState.putBoolean("mapbox_logoEnabled", ui.i != null && ui.i.getVisibility() == View.VISIBLE);
            outState.putInt("mapbox_attrGravity", ui.f != null ? ((FrameLayout.LayoutParams) ui.f.getLayoutParams()).gravity : -1);
            outState.putInt("mapbox_attrMarginLeft", ui.g[0]);
            outState.putInt("mapbox_attrMarginTop", ui.g[1]);
            outState.putInt("mapbox_attrMarginRight", ui.g[2]);
            outState.putInt("mapbox_atrrMarginBottom", ui.g[3]);
            outState.putBoolean("mapbox_atrrEnabled", ui.f != null && ui.f.getVisibility() == View.VISIBLE);
            outState.putBoolean("mapbox_deselectMarkerOnTap", ui.z);
            outState.putParcelable("mapbox_userFocalPoint", ui.A);
        }
    }

    @Override
    public final void Y0() {
        g0 = true;

        r_2 mv = mapView;
        // mv.R ensures each start is counted once, so a repeated Y0 without Z0 does not raise the
        // count twice.
        if (!mv.R) {
            // The connectivity receiver is reference counted across map views. It is registered
            // only when the count goes from 0 to 1, and Z0 unregisters it when the count returns
            // to 0.
            com.mapbox.mapboxsdk.net.b_2 connectivityReceiver = com.mapbox.mapboxsdk.net.b_2.a(mv.getContext());
            if (connectivityReceiver.c == 0) {
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                connectivityReceiver.b.registerReceiver(connectivityReceiver, filter);
            }
            connectivityReceiver.c++;
            FileSource.b(mv.getContext()).activate();
            mv.R = true;
        }

        s_2 mb = mv.D;
        if (mb != null) {
            com.mapbox.mapboxsdk.location.k component = mb.j;
            component.p = true;
            component.c();
        }

        MapRenderer mapRenderer = mv.H;
        if (mapRenderer != null) {
            mapRenderer.onStart();
        }

        // Retries activation when a style loaded but the component was never enabled, for example
        // because permission was missing at the time.
        if (locationComponent == null && style != null) {
            enableLocationComponent();
        }
    }

    @Override
    public final void Z0() {
        g0 = true;

        r_2 mv = mapView;
        r_2.a_2 attributionClickListener = mv.F;
        if (attributionClickListener != null) {
            // The dialog manager from y.h is used, falling back to x. A dialog that is still
            // showing is dismissed when stopping.
            com.mapbox.mapboxsdk.maps.b_2 dialogManager = attributionClickListener.y.h;
            if (dialogManager == null) {
                dialogManager = attributionClickListener.x;
            }
            Dialog dialog = dialogManager.C;
            if (dialog != null && dialog.isShowing()) {
                dialogManager.C.dismiss();
            }
        }

        if (mv.D != null) {
            mv.O.a();
            com.mapbox.mapboxsdk.location.k component = mv.D.j;
            component.d();
            component.p = false;
        }

        MapRenderer mapRenderer = mv.H;
        if (mapRenderer != null) {
            mapRenderer.onStop();
        }

        // Only undoes the start work when Y0 did it, keeping the receiver count and file source
        // activation balanced.
        if (mv.R) {
            com.mapbox.mapboxsdk.net.b_2 connectivityReceiver = com.mapbox.mapboxsdk.net.b_2.a(mv.getContext());
            if (--connectivityReceiver.c == 0) {
                connectivityReceiver.b.unregisterReceiver(com.mapbox.mapboxsdk.net.b_2.e);
            }
            FileSource.b(mv.getContext()).deactivate();
            mv.R = false;
        }
    }

    @Override
    public final void a1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        r_2 mv = mapView;
        // Saved map state is handed to the map view only if X0 marked it as saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean("mapbox_savedState")) {
            mv.Q = savedInstanceState;
        }

        s_2 mb = mapView.D;
        // Without a map yet, this fragment waits in the map view's callback list; otherwise l runs
        // at once.
        if (mb == null) {
            mapView.y.a.add(this);
        } else {
            l(mb);
        }
    }
    // endregion


    // region Info window
    @Override
    public final void x() {
    }

    @Override
    public final boolean i0(@NonNull com.mapbox.mapboxsdk.geometry.LatLng point) {
        if (!E0())
            return false;

        // A click within 6 of the info window layer goes to the current window's listener and is
        // consumed. A click elsewhere hides the window and returns false so it is not consumed.
        if (infoWindow != null) {
            Context context = infoWindow.mapView.getContext();
            if (MapFeatures.queryRenderedFeature(
                    mapboxMap, context, point, 6, "common-info-window") != null) {
                InfoWindowHandle current = infoWindow.current;
                if (current != null) {
                    InfoWindowListener listener = (InfoWindowListener) current.listener;
                    if (listener != null)
                        listener.onInfoWindowClick();
                }
                return true;
            } else {
                infoWindow.hide();
            }
        }

        return false;
    }
    // endregion


    // region Map state
    @Override
    public final void k0() {
        mapReady = true;
    }

    @Override
    public final void l0() {
        mapReady = true;

        if (locationComponent != null) {
            double zoomLevel = mapboxMap.d.d().zoom;

            int animationFps;
            // Animation FPS rises with zoom. Below 5 it is 2; 5 to <10 gives 5; 10 to <14 gives 7;
            // 14 to <16 gives 15; 16 and above gives 60. For example, zoom 12 gives 7 FPS.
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

            com.mapbox.mapboxsdk.location.k component = locationComponent;
            component.b();
            com.mapbox.mapboxsdk.location.e_2 animatorCoordinator = component.k_3;
            if (animationFps <= 0) {
                Logger.e("Mbgl-LocationAnimatorCoordinator", "Max animation FPS cannot be less or equal to 0.");
            } else {
                animatorCoordinator.l = animationFps;
            }
        }
    }

    @Override
    public final void onLowMemory() {
        g0 = true;
        mapView.e();
    }

    @Override
    public final void l(s_2 mapboxMap) {
        this.mapboxMap = mapboxMap;

        // The style is not loaded when mapView.I is set. Listener registration and padding still
        // proceed.
        if (!mapView.I) {
            loadMapStyle();
        }

        mapReady = true;

        float density = mapView.getResources().getDisplayMetrics().density;
        B_2 uiSettings = mapboxMap.b;
        uiSettings.e(Math.round(density * 8), 0, 0, Math.round(density * 8));

        com.mapbox.mapboxsdk.maps.c_2 manager = mapboxMap.e;
        manager.C.add(this);
        manager.D.add(this);
        manager.F.add(this);
        mapboxMap.a(this);

        AttributionView attributionView = new AttributionView(this, mapView.getContext(), mapboxMap);
        // Replaces the attribution click handling with this fragment's AttributionView.
        mapboxMap.b.h = attributionView;

        ((FrameLayout) binding.c).setVisibility(View.VISIBLE);

        // Callbacks run last, after the listeners and padding above are set.
        for (w_2 callback : mapReadyCallbacks) {
            callback.l(mapboxMap);
        }
    }

    public final void setMapPadding(boolean animate, final int left, final int top, final int right,
                              final int bottom) {
        // Throws until the map is available, so callers must wait for l to run.
        Objects.requireNonNull(mapboxMap, "mapboxMap");
        float density = mapView.getResources().getDisplayMetrics().density;

        MapPadding mapPadding = this.mapPadding;
        mapPadding.left = left;
        mapPadding.top = top;
        mapPadding.right = right;
        mapPadding.bottom = bottom;

        ((FrameLayout) binding.c).setPadding(left, top, right, bottom);
        mapboxMap.k(left, top, right, bottom);

        // Compass margins
        B_2 uiSettings = mapboxMap.b;
        // The compass sits 4 dp further inside the padding on every side. For example, at density
        // 2 a left padding of 10 gives a margin of 18.
        if (uiSettings.d != null) {
            B_2.h(
                    uiSettings.d,
                    left + Math.round(4 * density),
                    top + Math.round(4 * density),
                    right + Math.round(4 * density),
                    bottom + Math.round(4 * density),
                    uiSettings.e
            );
        }

        // This second inset adds 8 dp only to the left and bottom edges, matching the 8 dp used in
        // l and defaultMapOptions.
        mapboxMap.b.e(
                left + Math.round(density * 8),
                0,
                0,
                bottom + Math.round(density * 8)
        );

        // A camera padding update is issued immediately only when the map is ready and animate is
        // false. In the animate case only the map padding call above runs.
        if (mapReady && !animate) {
            com.mapbox.mapboxsdk.camera.a_2.a_3 mapPaddingUpdate =
                    new com.mapbox.mapboxsdk.camera.a_2.a_3(null, -1, -1, -1, new double[] {left, top, right, bottom});
            mapboxMap.g();
            mapboxMap.d.g(mapboxMap, mapPaddingUpdate, null);
        }
    }

    @SuppressWarnings( {"MissingPermission"})
    public final void enableLocationComponent() {
        // Without location permission this returns with locationComponent still null. Y0 calls
        // back in when a style exists but no component does, so granting permission later
        // activates it on the next start.
        if (!permissionHelper.hasLocationPermission())
            return;

        locationComponent = mapboxMap.j;

        Context context = mapView.getContext();

        TypedArray styledAttributes = context.obtainStyledAttributes(
                2131952897, Styleables.LOCATION_COMPONENT);

        com.mapbox.mapboxsdk.location.n_2.b_2 optionsBuilder = new com.mapbox.mapboxsdk.location.n_2.b_2();
        // Defaults set before the attributes are read. Each attribute guarded by hasValue only
        // replaces a default when the theme defines it.
        optionsBuilder.u = Boolean.TRUE;
        optionsBuilder.v = 30000L;
        optionsBuilder.x = 1.0f;
        optionsBuilder.y = 0.6f;
        optionsBuilder.w = com.mapbox.mapboxsdk.location.n_2.n0;

        int foregroundDrawable = styledAttributes.getResourceId(12, -1);
        optionsBuilder.i = foregroundDrawable;

        if (styledAttributes.hasValue(15)) {
            int color = styledAttributes.getColor(15, -1);
            optionsBuilder.p = color;
        }

        int backgroundDrawable = styledAttributes.getResourceId(3, -1);
        optionsBuilder.k = backgroundDrawable;

        if (styledAttributes.hasValue(6)) {
            int color = styledAttributes.getColor(6, -1);
            optionsBuilder.q = color;
        }

        int foregroundBearingDrawable = styledAttributes.getResourceId(13, -1);
        optionsBuilder.e = foregroundBearingDrawable;

        if (styledAttributes.hasValue(14)) {
            int color = styledAttributes.getColor(14, -1);
            optionsBuilder.r = color;
        }

        int backgroundDrawableStale = styledAttributes.getResourceId(4, -1);
        optionsBuilder.c = backgroundDrawableStale;

        if (styledAttributes.hasValue(5)) {
            int color = styledAttributes.getColor(5, -1);
            optionsBuilder.s = color;
        }

        int bearingDrawable = styledAttributes.getResourceId(7, -1);
        optionsBuilder.m = bearingDrawable;

        if (styledAttributes.hasValue(8)) {
            int color = styledAttributes.getColor(8, -1);
            optionsBuilder.o = color;
        }

        if (styledAttributes.hasValue(11)) {
            boolean enabled = styledAttributes.getBoolean(11, true);
            optionsBuilder.u = enabled;
        }

        if (styledAttributes.hasValue(32)) {
            long value = styledAttributes.getInteger(32, 30000);
            optionsBuilder.v = value;
        }

        int gpsDrawable = styledAttributes.getResourceId(16, -1);
        optionsBuilder.g = gpsDrawable;

        float elevation = styledAttributes.getDimension(10, 0);
        int accuracyColor = styledAttributes.getColor(2, -1);
        float accuracyAlpha = styledAttributes.getFloat(0, 0.15f);

        optionsBuilder.b = accuracyColor;
        optionsBuilder.a = accuracyAlpha;
        optionsBuilder.t = elevation;
        optionsBuilder.z = styledAttributes.getBoolean(34, false);
        optionsBuilder.A = styledAttributes.getDimension(
                35, context.getResources().getDimension(2131165805));
        optionsBuilder.B = styledAttributes.getDimension(
                36, context.getResources().getDimension(2131165806));
        optionsBuilder.w = new int[]{styledAttributes.getInt(18, 0),
                styledAttributes.getInt(20, 0),
                styledAttributes.getInt(19, 0),
                styledAttributes.getInt(17, 0)};
        optionsBuilder.D = styledAttributes.getString(21);
        optionsBuilder.E = styledAttributes.getString(22);

        float minZoomIconTrackingScale = styledAttributes.getFloat(24, 0.6f);
        float maxZoomIconTrackingScale = styledAttributes.getFloat(23, 1.0f);

        optionsBuilder.y = minZoomIconTrackingScale;
        optionsBuilder.x = maxZoomIconTrackingScale;

        optionsBuilder.F = styledAttributes.getFloat(33, 1.1f);
        optionsBuilder.G = styledAttributes.getBoolean(9, true);
        optionsBuilder.H = styledAttributes.getBoolean(1, true);
        optionsBuilder.I = styledAttributes.getBoolean(28, false);
        optionsBuilder.J = styledAttributes.getBoolean(29, true);

        if (styledAttributes.hasValue(26)) {
            int color = styledAttributes.getColor(26, -1);
            optionsBuilder.K = color;
        }

        optionsBuilder.L = styledAttributes.getFloat(27, 2300f);
        optionsBuilder.M = styledAttributes.getFloat(31, 35f);
        optionsBuilder.N = styledAttributes.getFloat(25, 1.0f);

        styledAttributes.recycle();

        n_2 options = optionsBuilder.a();
        // Copies the built options into a new builder and rebuilds, changing only G and H, which
        // are both forced to FALSE. Any field added to the options must also be copied here or the
        // rebuild drops it.
        n_2.b_2 freezeTrackingBuilder = new n_2.b_2();
        freezeTrackingBuilder.a = options.x;
        freezeTrackingBuilder.b = options.y;
        freezeTrackingBuilder.c = options.B;
        freezeTrackingBuilder.d = options.C;
        freezeTrackingBuilder.e = options.D;
        freezeTrackingBuilder.f = options.E;
        freezeTrackingBuilder.g = options.F;
        freezeTrackingBuilder.h = options.G;
        freezeTrackingBuilder.i = options.H;
        freezeTrackingBuilder.j = options.I;
        freezeTrackingBuilder.k = options.J;
        freezeTrackingBuilder.l = options.K;
        freezeTrackingBuilder.m = options.L;
        freezeTrackingBuilder.n = options.M;
        freezeTrackingBuilder.o = options.N;
        freezeTrackingBuilder.p = options.O;
        freezeTrackingBuilder.q = options.P;
        freezeTrackingBuilder.r = options.Q;
        freezeTrackingBuilder.s = options.R;
        freezeTrackingBuilder.t = options.S;
        freezeTrackingBuilder.u = options.T;
        freezeTrackingBuilder.v = options.U;
        freezeTrackingBuilder.w = options.V;
        freezeTrackingBuilder.x = options.W;
        freezeTrackingBuilder.y = options.X;
        freezeTrackingBuilder.z = options.Y;
        freezeTrackingBuilder.A = options.Z;
        freezeTrackingBuilder.B = options.a0;
        freezeTrackingBuilder.C = options.b0;
        freezeTrackingBuilder.D = options.c0;
        freezeTrackingBuilder.E = options.d0;
        freezeTrackingBuilder.F = options.e0;
        freezeTrackingBuilder.G = options.f0;
        freezeTrackingBuilder.H = options.g0;
        freezeTrackingBuilder.I = options.h0;
        freezeTrackingBuilder.J = options.i0;
        freezeTrackingBuilder.K = options.j0;
        freezeTrackingBuilder.L = options.k0;
        freezeTrackingBuilder.M = options.l0;
        freezeTrackingBuilder.N = options.m0;
        Boolean bool2 = Boolean.FALSE;
        freezeTrackingBuilder.H = bool2;
        freezeTrackingBuilder.G = bool2;
        options = freezeTrackingBuilder.a();

        // LocationEngineAdapter is used only when
        // CompatibilityUtils.isGoogleMapsSupportedByPlatform() is true. Otherwise the platform
        // AndroidLocationEngine is used.
        LocationEngineProxy locationEngineProxy =
                CompatibilityUtils.isGoogleMapsSupportedByPlatform()
                        ? new LocationEngineProxy(new LocationEngineAdapter(mapView.getContext()))
                        : new LocationEngineProxy(new AndroidLocationEngine(mapView.getContext()));

        com.mapbox.mapboxsdk.location.k locationComponent = this.locationComponent;
        context = mapView.getContext();
        y_2 style = this.style;
        if (context == null)
            throw new NullPointerException("Context in LocationComponentActivationOptions is null.");
        if (style == null)
            throw new NullPointerException("Style in LocationComponentActivationOptions is null. Make sure the "
                    + "Style object isn't null. Wait for the map to fully load before passing the "
                    + "Style object to LocationComponentActivationOptions.");
        // The style must be both non-null and fully loaded. onStyleLoaded assigns this.style
        // before calling here, so a call that arrives before any style has loaded throws instead
        // of activating.
        if (!style.f)
            throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait "
                    + "for the map to fully load before passing the Style object to "
                    + "LocationComponentActivationOptions.");

        com.mapbox.mapboxsdk.location.n_2 foo = options;
        float durationMultiplier = foo.e0;
        s_2 mapbox = locationComponent.a;

        // Activate the location component once
        if (!locationComponent.n) {
            locationComponent.n = true;

            y_2 style1 = style;

            if (!style1.f) {
                throw new IllegalStateException("Style is invalid, provide the most recently loaded one.");
            }

            locationComponent.c = foo;
            mapbox.a(locationComponent.C);
            // The map view that hosts this map
            mapView.O.g.add(locationComponent.D);

            locationComponent.i = new com.mapbox.mapboxsdk.location.o_2(
                    locationComponent.a,
                    style1,
                    new com.mapbox.mapboxsdk.location.d_2(),
                    new io.sentry.config.b_2(5),
                    new LatchCallback(context),
                    foo,
                    locationComponent.I
            );
            locationComponent.j = new com.mapbox.mapboxsdk.location.j_2(
                    context,
                    locationComponent.a,
                    locationComponent.b,
                    locationComponent.H,
                    foo,
                    locationComponent.F
            );

            // Shared singletons are created on first use and then reused by every location
            // component.
            if (CoreUtils.instance == null) {
                CoreUtils.instance = new CoreUtils(6);
            }
            CoreUtils coreUtils = CoreUtils.instance;
            
            if (q_2.a == null) {
                q_2.a = new q_2();
            }
            q_2 timer = q_2.a;
            
            com.mapbox.mapboxsdk.maps.x_2 mapboxProjection = mapbox.c;
            locationComponent.k_3 = new com.mapbox.mapboxsdk.location.e_2(mapboxProjection, coreUtils, timer);
            locationComponent.k_3.g = durationMultiplier;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (windowManager != null && sensorManager != null) {
                locationComponent.h = new com.mapbox.mapboxsdk.location.l_2(windowManager, sensorManager);
            }

            locationComponent.s = new com.mapbox.mapboxsdk.location.z_2(
                    locationComponent.E,
                    locationComponent.c
            );

            int[] padding = locationComponent.c.V;
            if (padding != null) {
                mapbox.k(padding[0], padding[1], padding[2], padding[3]);
            }

            locationComponent.g(18);
            locationComponent.f(8);

            locationComponent.c();
        }

        locationComponent.b();
        locationComponent.c = foo;
        if (mapbox.f() != null) {
            locationComponent.i.a(foo);
            locationComponent.j.d(foo);

            com.mapbox.mapboxsdk.location.z_2 staleStateManager = locationComponent.s;
            boolean staleStateEnabled = foo.T;
            // Turning stale detection off clears the handler's pending callbacks and calls
            // b.a(false). Turning it on calls a with d.
            if (staleStateEnabled) {
                staleStateManager.a(staleStateManager.d);
            } else if (staleStateManager.a) {
                staleStateManager.c.removeCallbacksAndMessages(null);
                staleStateManager.b.a(false);
            }
            staleStateManager.a = staleStateEnabled;

            staleStateManager = locationComponent.s;
            staleStateManager.e = foo.U;
            Handler handler = staleStateManager.c;
            // A stale check already queued as message 1 is requeued with the new delay e. Without
            // a queued message, nothing is scheduled here.
            if (handler.hasMessages(1)) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, staleStateManager.e);
            }
            com.mapbox.mapboxsdk.location.e_2 animatorCoordinator = locationComponent.k_3;
            animatorCoordinator.g = durationMultiplier;
            animatorCoordinator.j = foo.f0;
            animatorCoordinator.k = foo.g0;
            if (!foo.h0) {
                locationComponent.k_3.a(9);
                locationComponent.i.i.b(false);
            } else {
                locationComponent.h();
            }
            int[] padding = foo.V;
            if (padding != null) {
                mapbox.k(padding[0], padding[1], padding[2], padding[3]);
            }
        }

        // Swap the location engine
        locationComponent.b();
        LocationEngineProxy locationEngineProxy1 = locationComponent.d;
        com.mapbox.mapboxsdk.location.k.l_2 callback = locationComponent.f;
        // Updates are removed from the previous proxy before it is replaced, so the old engine
        // stops delivering to the shared callback.
        if (locationEngineProxy1 != null) {
            locationEngineProxy1.removeLocationUpdates(callback);
            locationComponent.d = null;
        }

        locationComponent.y = locationComponent.e.a;
        locationComponent.d = locationEngineProxy;

        // Updates are requested on the main looper only when both q and o are already set on the
        // component. Otherwise the new proxy is only stored.
        if (locationComponent.q && locationComponent.o) {
            com.mapbox.mapboxsdk.location.k.m_2 lastLocationCallback = locationComponent.g;
            if (lastLocationCallback == null) {
                throw new NullPointerException("callback == null");
            }
            LocationEngineImpl privateLocationEngine = (LocationEngineImpl) locationEngineProxy.locationEngineImpl;
            privateLocationEngine.getLastLocation(lastLocationCallback);
            locationEngineProxy.requestLocationUpdates(locationComponent.e, callback, Looper.getMainLooper());
        }

        locationComponent.b();
        locationComponent.o = true;
        locationComponent.c();
        locationComponent.j.l = true;
        locationComponent.u.add(this);
        locationComponent.w.add(this);
        // Uses the same modes 8 and 18 that resetLocationModes restores, so a fresh activation
        // starts from the reset state.
        locationComponent.f(8);
        locationComponent.g(18);
    }

    public final void loadMapStyle() {
        String style;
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
            PackageInfo mapFile = contentManager.findPackage(regionId, "maps/main.map");
            PackageInfo styleFile = contentManager.findPackage(regionId, "maps/render.xml");
            // The offline style needs both the map file and the render theme installed. If either
            // is missing, the preference is reset to online/normal and the streets style is used
            // instead.
            if (mapFile.hasInstalledVersion() && styleFile.hasInstalledVersion()) {
                Context context = g1();
                // The offline path forces the connected state to TRUE. The online path passes
                // null, which returns connectivity to the system's own state. Each change is
                // followed by onReceive on the connectivity receiver.
                Mapbox.setConnected(Boolean.TRUE);
                com.mapbox.mapboxsdk.net.b_2.a(context).onReceive(context, new Intent());

                // Tile size scales 256 by screen density. For example, density 2.75 gives 704, so
                // the cache key for region "x" is "key-x-704".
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

                boolean nightMode = ThemeUtils.readBooleanAttr(mapView.getContext());
                String styleUrl = TileUrlBuilder.build(tileSource.url, nightMode);
                mapboxMap.l(styleUrl, this::onStyleLoaded);
                mapStyleType = style;
                return;
            }

            App.getInstance().prefs.putString("map_type", "online");
            App.getInstance().prefs.putString("map_online_type", "normal");
            style = "streets";
        }

        mapStyleType = style;
        tileSource = null;

        Context context = g1();
        Mapbox.setConnected(null);
        com.mapbox.mapboxsdk.net.b_2.a(context).onReceive(context, new Intent());

        boolean nightMode = ThemeUtils.readBooleanAttr(mapView.getContext());

        g1();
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

        y_2 oldStyle = mapboxMap.f();
        // A style load is issued only when the URL differs from the current style's URL. Listeners
        // get onStyleChanging with the old style first.
        if (oldStyle == null || !styleUrl.equals(oldStyle.m())) {
            if (oldStyle != null) {
                StyleListener listener = null;
                // The listener is W when W implements StyleListener, otherwise the object from
                // o0() if it does. At most one of them is notified.
                if (W instanceof StyleListener) {
                    listener = (StyleListener) W;
                } else {
                    Object activity = o0();
                    if (activity instanceof StyleListener) {
                        listener = (StyleListener) activity;
                    }
                }

                if (listener != null) {
                    listener.onStyleChanging(oldStyle);
                }
            }

            mapboxMap.l(styleUrl, this::onStyleLoaded);
        } else if (!stylePending) {
            stylePending = true;
            mapView.post(new TaskRunnable(this, 0, oldStyle));
        }
    }

    public final void onStyleLoaded(@NonNull y_2 style) {
        // Ignores a style that arrives after N0 cleared mapboxMap or once mapView.I is set.
        if (mapboxMap == null || mapView == null || mapView.I) {
            return;
        }

        // style must be assigned before enableLocationComponent, which throws when this.style is
        // null.
        this.style = style;
        this.infoWindow = new InfoWindowController(this, mapView, mapboxMap, style);
        this.enableLocationComponent();

        StyleListener listener = null;
        if (W instanceof StyleListener)
            listener = (StyleListener) W;
        else {
            Object activity = o0();
            if (activity instanceof StyleListener)
                listener = (StyleListener) activity;
        }

        if (listener != null) {
            listener.onStyleLoaded(style);
        }
    }

    public final void resetFollowMode() {
        // No-op when follow mode is already 0, so the location modes and button are left
        // untouched.
        if (followMode == 0)
            return;

        followMode = 0;

        resetLocationModes();
        updateLocationButton();
    }

    @Override
    public final void y(int mode) {
    }

    public final void resetLocationModes() {
        if (locationComponent == null)
            return;
        locationComponent.b();

        // Only switches modes that differ from 8 and 18, avoiding redundant mode changes.
        if (locationComponent.j.a != 8) {
            locationComponent.f(8);
        }

        locationComponent.b();
        if (locationComponent.i.a != 18) {
            locationComponent.g(18);
        }
    }

    public final void updateLocationButton() {
        // The button tint depends only on whether followMode is 2.
        int tint = followMode == 2 ? 2131099885 : 2131100417;

        CheckableImageButton button = (CheckableImageButton) binding.b;
        ImageTints.setImageTintList(button, ColorResources.getColorStateList(button.getContext(), tint));
    }
    // endregion

}
