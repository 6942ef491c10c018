/*
 * Shows one walking or cycling itinerary as a scrollable step list in a bottom sheet over a map,
 * and draws its legs, steps and end points as map layers. Arguments are read in onCreate, views
 * and the child map fragment are set up in onCreateView, and onStart calls requestRoute when no
 * itinerary is held yet. Both showItinerary and onStyleLoaded call updateMapLayers, which needs
 * itinerary, mapboxMap and mapStyle all set; each caller checks the one it may lack first. Two
 * flags, needMoveAndZoom and initialMove, decide whether the camera is fitted to the route and
 * whether that move is instant or animated. Sheet position changes flow through onSheetOffset,
 * which fades the map overlay and sets the map's bottom padding.
 */
package app.map.listeners;

import app.mapfeatures.MapFeatures;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import androidx.viewbinding.ViewBindings;

import eu.oblalix.codelib.mapcontentview.ThreePhaseSheetBehavior;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import kotlin.jvm.internal.Intrinsics;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig;
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItinerary;
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItineraryLeg;
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItineraryStep;
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.Summary;
import hu.torsalor.menetrend.ui.common.widget.CheckableButton;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;



import app.ui.banner.ContentInsets;
import app.ui.banner.FragmentBanner;

import java.util.Objects;

import app.util3.TransitViews;

import os.bundle.BundleExtensionsKt;

import adapter.delegate.DelegationAdapter;

import adapter.items.ItemAdapter;
import adapter.items.LegendHolder;
import adapter.items.SectionItems;

import app.map.CommonMapFragment;

import base.MapController;

import app.infowindow.InfoWindowController;
import app.infowindow.InfoWindowOptions;

import app.net.response.MapFeedUtils;

import app.intents.EmptyStateController;

import app.keys.PrimaryTaggedValue;
import app.keys.SecondaryTaggedValue;

import config.ConfigManager;

import androidx.core.content.ContextCompat;

import transit.model.Place;

import ui.binding.DetailsLayoutBinding;
import ui.binding.FragmentItineraryBinding;

/**
 * Acts as its own empty-state, map-ready, style and map-click listener, so the same instance is
 * handed to the state controller, the map fragment's ready list and the map.
 */
public class ItineraryFragment extends MapController implements EmptyStateController.EmptyStateListener, OnMapReadyCallback, CommonMapFragment.StyleListener, MapboxMap.OnMapClickListener {
    public FragmentItineraryBinding binding;

    /**
     * True until updateMapLayers has fitted the camera to a route once; onRetryClicked sets it
     * again so a reloaded route is fitted too. It is saved and restored with the instance state.
     */
    public boolean needMoveAndZoom = true;
    public MainRoutes.SearchResultArgs args;
    public String mode;
    public Place source;
    public Place destination;
    /**
     * Optional first summary from the arguments; onCreateView uses its geometry only to centre the
     * first camera before the full itinerary arrives.
     */
    @Nullable
    public Summary summary;

    public SimpleItinerary itinerary;
    public boolean isBicycle;
    /**
     * Id of the chosen bicycle preset, matched against each preset's getStart(); 0 means none
     * chosen yet, which onCreateView turns into 2 for bicycle trips.
     */
    public int currentPresetId;
    /**
     * Filled in onCreateView, with three entries for bicycle trips and none otherwise;
     * requestRoute indexes it with currentPresetId - 1, so ids must stay equal to list position
     * plus one.
     */
    public ArrayList<LabeledRange> presets;

    /**
     * Colours resolved once in onCreateView and baked into the layer expressions, so layers
     * created earlier keep the colours they were built with.
     */
    public int circleColor;
    public int bicycleColor;
    public int walkColor;

    public ItineraryAdapter adapter;
    public EmptyStateController progressController;
    public ThreePhaseSheetBehavior<? extends View> sheetBehavior;
    public CommonMapFragment mapFragment;
    public MapboxMap mapboxMap;
    public Style mapStyle;
    /**
     * Set true in onCreateView and cleared at the end of each updateMapLayers call, so only the
     * first fit after the view is created jumps without animation.
     */
    public boolean initialMove;
    /**
     * Wall-clock time in milliseconds before which onSheetOffset passes true as the first argument
     * of setMapPadding; at 0 that flag is always false.
     */
    public long suppressMoveUntil = 0;

    /**
     * Restores the three saved fields before onCreateView reads them, and derives the trip
     * endpoints and mode from the screen arguments; missing arguments throw at once.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments, "arguments");
        args = (MainRoutes.SearchResultArgs) ScreenStateBundleKt.fromBundle(arguments);

        // Only these three values survive recreation; the itinerary itself is not saved, so after
        // process death onStart loads it again.
        if (savedInstanceState != null) {
            currentPresetId = savedInstanceState.getInt("currentPresetId");
            initialMove = savedInstanceState.getBoolean("initialMove");
            needMoveAndZoom = savedInstanceState.getBoolean("needMoveAndZoom");
        }

        mode = args.mode;
        source = args.getSourcePlace();
        destination = args.getDestPlace();
        summary = args.getInitSummary();
        // The mode string decides whether the preset buttons and preset list exist and whether
        // requestRoute sends a preset.
        isBicycle = mode.equals("BICYCLE");
    }

    /**
     * Binds views by hand, builds the sheet, list, presets and map fragment, and returns the root;
     * any required view that is missing ends in the NullPointerException at the bottom.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itinerary, container, false);
        // The coordinator, map overlay, separator and guideline may be absent, so they are not
        // checked; every other lookup is required and leaves its id in i for the error message.
        CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.coordinator);
        int i = R.id.content;
        View content = ViewBindings.findChildViewById(view, i);
        if (content != null) {
            DetailsLayoutBinding d = DetailsLayoutBinding.bind(content);
            i = R.id.containerPresets;
            LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (buttonsLayout != null) {
                i = R.id.confirm_button;
                ImageView confirmButton = (ImageView) ViewBindings.findChildViewById(view, i);
                if (confirmButton != null) {
                    i = R.id.details_overlay;
                    RelativeLayout detailsOverlay = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (detailsOverlay != null) {
                        i = R.id.map;
                        FrameLayout mapFrame = (FrameLayout) ViewBindings.findChildViewById(view, i);
                        if (mapFrame != null) {
                            View mapOverlay = ViewBindings.findChildViewById(view, R.id.mapOverlay);
                            i = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                            if (recyclerView != null) {
                                ImageView separator = (ImageView) ViewBindings.findChildViewById(view, R.id.separator);
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline);
                                i = R.id.target_switch_button;
                                ImageView targetSwitchButton = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (targetSwitchButton != null) {
                                    // The binding is kept in a field because onSheetOffset,
                                    // updatePresetChecks, requestRoute and updateMapLayers read it
                                    // later; b is a final copy so the scroll listener can capture
                                    // it.
                                    binding = new FragmentItineraryBinding(view, coordinator, d, buttonsLayout, confirmButton, detailsOverlay, mapFrame, mapOverlay, recyclerView);
                                    final FragmentItineraryBinding b = binding;

                                    // Pads the root with the insets last applied by the hosting
                                    // activity; this cast assumes the host is MainActivity.
                                    ContentInsets insets = ((MainActivity) getActivity()).lastAppliedInsets;
                                    view.setPadding(insets.left, insets.top, insets.right, insets.bottom);

                                    // When TransitViews.readBooleanAttr returns true the marker
                                    // fill is dark gray, otherwise white; this fill is used by
                                    // both circle layers.
                                    circleColor = TransitViews.readBooleanAttr(inflater.getContext()) ? 0xFF333333 : 0xFFFFFFFF;
                                    bicycleColor = ContextCompat.getColor(inflater.getContext(), R.color.bicycle);
                                    walkColor = ContextCompat.getColor(inflater.getContext(), R.color.walk);

                                    // The preset row is only shown for bicycle trips, matching the
                                    // presets filled below.
                                    buttonsLayout.setVisibility(isBicycle ? View.VISIBLE : View.GONE);

                                    // Starts in state 1 until a route is shown; showItinerary
                                    // switches to 0 and requestRoute back to 1.
                                    progressController = new EmptyStateController(d, this);
                                    progressController.setState(1);

                                    // Without a coordinator there is no sheet behavior, so
                                    // sheetBehavior stays null and the map-ready and style
                                    // callbacks skip the offset and camera-listener setup.
                                    if (coordinator != null) {
                                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) detailsOverlay.getLayoutParams();
                                        ThreePhaseSheetBehavior b2 = (ThreePhaseSheetBehavior) (layoutParams.getBehavior());
                                        sheetBehavior = b2;
                                        if (b2 != null) {
                                            ThreePhaseSheetBehavior.SlideCallback slideCallback = new ThreePhaseSheetBehavior.SlideCallback() {
                                                @Override
                                                public final void onSlide(float slideOffset) {
                                                    onSheetOffset(slideOffset);
                                                }
                                            };
                                            // The callback is added to the behavior's own list so
                                            // each sheet movement calls onSheetOffset with the new
                                            // offset.
                                            ArrayList callbacks = b2.slideCallbacks;
                                            if (!callbacks.contains(slideCallback)) {
                                                callbacks.add(slideCallback);
                                            }
                                        }
                                    }

                                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                    recyclerView.setHasFixedSize(true);
                                    // Item animations are off and the size is fixed, so replacing
                                    // the legs and steps redraws the list at once.
                                    recyclerView.setItemAnimator(null);
                                    recyclerView.setAdapter(adapter = new ItineraryAdapter());
                                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {}

                                        @Override
                                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                            // The confirm button is shown only once the list is
                                            // scrolled away from its top; at offset 0 it is hidden
                                            // but still takes its space.
                                            b.confirmButton.setVisibility(recyclerView.computeVerticalScrollOffset() > 0 ? View.VISIBLE : View.INVISIBLE);
                                        }
                                    });

                                    presets = new ArrayList<>();
                                    if (isBicycle) {
                                        presets.add(new LabeledRange("fast", 1, R.string.bike_preset_profile_flat));
                                        presets.add(new LabeledRange("balanced", 2, R.string.bike_preset_profile_comfort));
                                        presets.add(new LabeledRange("safe", 3, R.string.bike_preset_profile_safety));

                                        // A restored non-zero id from onCreate is kept; only a
                                        // first visit falls back to preset 2, the second entry.
                                        if (currentPresetId == 0) {
                                            currentPresetId = 2;
                                        }
                                    }

                                    // Each button is tagged with its preset so updatePresetChecks
                                    // and the click handler can read it back from the view.
                                    for (LabeledRange preset : presets) {
                                        CheckableButton button = (CheckableButton) LayoutInflater.from(b.containerPresets.getContext()).inflate(R.layout.btn_biking_preset, b.containerPresets, false);
                                        button.setText(preset.getEnd());
                                        button.setTag(preset);
                                        b.containerPresets.addView(button);
                                        button.setOnClickListener(new ClickHandler(0, this));
                                    }
                                    // Checks the button whose getStart() equals currentPresetId,
                                    // for example the second one when the id is 2.
                                    updatePresetChecks();

                                    // A fresh start creates and adds the map fragment; after
                                    // recreation the fragment manager has already restored it, so
                                    // it is only looked up.
                                    if(savedInstanceState == null) {
                                        // Initialize MapFragment
                                        MapboxMapOptions mapOptions = CommonMapFragment.defaultMapOptions(requireContext());

                                        // Center to route extent
                                        boolean hasExtent = false;
                                        double s = 0;
                                        double w = 0;
                                        double n = 0;
                                        double e = 0;
                                        // Needs at least two coordinates to centre on the summary
                                        // line, otherwise falls back to the midpoint of source and
                                        // destination. For points (47.5, 19.0), (47.6, 19.2) and
                                        // (47.4, 19.1) the box is south 47.4, north 47.6, west
                                        // 19.0, east 19.2, giving centre (47.5, 19.1) at zoom 13.
                                        if (summary != null && summary.geometry != null && summary.geometry.lineString.coordinates().size() >= 2) {
                                            for (Point coordinate : summary.geometry.lineString.coordinates()) {
                                                double lat = coordinate.latitude();
                                                double lon = coordinate.longitude();
                                                if (!hasExtent) {
                                                    s = n = lat;
                                                    w = e = lon;
                                                    hasExtent = true;
                                                } else {
                                                    s = Math.min(s, lat);
                                                    n = Math.max(n, lat);
                                                    w = Math.min(w, lon);
                                                    e = Math.max(e, lon);
                                                }
                                            }
                                            LatLng latLng = new LatLng((s + n) / 2, (w + e) / 2);
                                            mapOptions.camera(new CameraPosition(latLng, 13.0, -1.0, -1.0, null));
                                        } else if (source != null && destination != null) {
                                            double s1 = source.getLatitude();
                                            double w1 = source.getLongitude();
                                            double n1 = destination.getLatitude();
                                            double e1 = destination.getLongitude();
                                            double s2 = Math.min(s1, n1);
                                            double n2 = Math.max(s1, n1);
                                            double w2 = Math.min(w1, e1);
                                            double e2 = Math.max(w1, e1);
                                            LatLng latLng = new LatLng((s2 + n2) / 2, (w2 + e2) / 2);
                                            mapOptions.camera(new CameraPosition(latLng, 13.0, -1.0, -1.0, null));
                                        }

                                        mapFragment = CommonMapFragment.newInstance(args.regionId, mapOptions);
                                        getChildFragmentManager().beginTransaction()
                                                .replace(R.id.map, mapFragment, null)
                                                .commit();
                                    } else {
                                        // This cast assumes the restored child in the map
                                        // container is a CommonMapFragment; a missing one makes
                                        // the next lines throw.
                                        mapFragment = (CommonMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                                    }
                                    // Set on every view creation, so the first camera fit after a
                                    // rotation also jumps instead of animating.
                                    initialMove = true;
                                    MapboxMap map = mapFragment.mapboxMap;
                                    // If the map is not ready yet this fragment waits in the map
                                    // fragment's callback list; otherwise it runs onMapReady at
                                    // once so both paths end in the same setup.
                                    if (map == null) {
                                        mapFragment.mapReadyCallbacks.add(this);
                                    } else {
                                        onMapReady(map);
                                    }

                                    // When only the view was recreated the itinerary field
                                    // survives, so the list is refilled without a new request.
                                    if(itinerary != null) {
                                        showItinerary();
                                    }

                                    return b.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; i still holds the id of the failed lookup,
        // so the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Drops the map and style so later calls do not use objects that belong to the destroyed map
     * view; a new onMapReady and onStyleLoaded set them again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        mapboxMap = null;
        mapStyle = null;
    }

    /**
     * Reloads with the camera fit turned back on so the new result is framed.
     */
    @Override
    public final void onRetryClicked(View w) {
        needMoveAndZoom = true;
        requestRoute();
    }

    @Override
    public final void onResume() {
        super.onResume();

        new FragmentBanner(this).showTitle(getString(R.string.title_ms));
    }

    /**
     * Writes the three keys onCreate reads back and logs the bundle size.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("currentPresetId", currentPresetId);
        outState.putBoolean("initialMove", initialMove);
        outState.putBoolean("needMoveAndZoom", needMoveAndZoom);
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    /**
     * Loads only when no itinerary is held, so returning to a started screen with a route already
     * shown sends no new request.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if(itinerary == null) {
            requestRoute();
        }
    }

    /**
     * Keeps the style so updateMapLayers can use it, then reapplies the current sheet offset and
     * redraws the route layers if one is already loaded.
     */
    @Override
    public final void onStyleLoaded(@NonNull Style style) {
        mapStyle = style;

        // Rebuilds the offset from the sheet's position, since no slide callback fires for a sheet
        // that is not moving.
        float slideOffset = 0.0f;
        if (sheetBehavior != null) {
            if (sheetBehavior.viewRef != null) {
                View sheet = (View) sheetBehavior.viewRef.get();
                if (sheet != null) {
                    int top = sheet.getTop();
                    int middleTop = sheetBehavior.middleOffset;

                    // Below the middle point the offset is negative, scaled by the collapsed
                    // distance; above it positive, scaled by the expanded distance. With middle
                    // 800, collapsed 1600 and top 1200 the offset is (800 - 1200) / 800 = -0.5;
                    // with expanded 200 and top 500 it is 300 / 600 = 0.5.
                    if (top > middleTop) {
                        slideOffset = (middleTop - top) / (float) (sheetBehavior.collapsedOffset - middleTop);
                    } else {
                        slideOffset = (middleTop - top) / (float) (middleTop - sheetBehavior.getExpandedOffset());
                    }
                }
            }

            // Runs even when the sheet view is not yet laid out, using 0, the middle position.
            onSheetOffset(slideOffset);
        }

        if (itinerary != null) {
            updateMapLayers();
        }
    }

    /**
     * Clearing the style stops showItinerary from drawing onto a style that is being replaced;
     * onStyleLoaded sets the new one.
     */
    @Override
    public final void onStyleChanging(@NonNull Style style) {
        mapStyle = null;
    }

    /**
     * Consumes the click only when a rendered step marker is hit, showing that step's instruction
     * text; any other click, or one after the fragment is detached, returns false so the map
     * handles it.
     */
    @Override
    public final boolean onMapClick(@NonNull LatLng point) {
        Context ctx = getContext();
        if (ctx == null) {
            return false;
        }

        // Looks only in the steps layer, passing 18 to the query, so the line, end points and
        // other map content never open this window.
        Feature feature = MapFeatures.queryRenderedFeature(mapboxMap, ctx, point, 18, "itinerary-steps");
        if(feature != null) {
            Geometry g = feature.geometry();
            Objects.requireNonNull(g, "geometry");
            InfoWindowController infoWindow = mapFragment.infoWindow;
            infoWindow.show(g, feature.getStringProperty("instruction-text"), null, null, new InfoWindowOptions(2, true));
            return true;
        }

        return false;
    }

    /**
     * Stores the map, listens for clicks and sets the map padding from the sheet's current
     * position, the same computation used in onStyleLoaded.
     */
    @Override
    public final void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnMapClickListener(this);

        float slideOffset = 0.0f;
        if (sheetBehavior != null) {
            if (sheetBehavior.viewRef != null) {
                View sheet = (View) sheetBehavior.viewRef.get();
                if (sheet != null) {
                    int top = sheet.getTop();
                    int middleTop = sheetBehavior.middleOffset;

                    if (top > middleTop) {
                        slideOffset = (middleTop - top) / (float) (sheetBehavior.collapsedOffset - middleTop);
                    } else {
                        slideOffset = (middleTop - top) / (float) (middleTop - sheetBehavior.getExpandedOffset());
                    }
                }
            }

            onSheetOffset(slideOffset);
        }

        // The camera-move listener is only added when a sheet exists, since there is nothing for
        // it to react to otherwise.
        if(sheetBehavior != null) {
            this.mapboxMap.addOnCameraMoveStartedListener(new MapStateListener(this));
        }
    }

    /**
     * Walks the buttons in the preset row and checks only the one whose tagged preset start equals
     * currentPresetId; with no bicycle presets the row is empty and nothing happens.
     */
    public final void updatePresetChecks() {
        for (int i = 0; i < binding.containerPresets.getChildCount(); i++) {
            CheckableButton button = (CheckableButton) binding.containerPresets.getChildAt(i);
            LabeledRange preset = (LabeledRange) button.getTag();
            button.setChecked(currentPresetId == preset.getStart());
        }
    }

    /**
     * Called for every sheet movement and after map or style setup. The overlay fades in over the
     * top part of the range and the map's bottom padding follows the sheet so the visible map is
     * not hidden under it.
     */
    public final void onSheetOffset(float slideOffset) {
        // The alpha is 0 at offset 0.6 and reaches 1 at 0.85; for 0.7 it is (0.7 - 0.6) * 4 = 0.4,
        // and values outside are clamped to 0 to 1 below.
        float overlayAlpha = (slideOffset - 0.6f) * 4;

        if (binding.mapOverlay != null) {
            binding.mapOverlay.setAlpha(Math.max(0, Math.min(1, overlayAlpha)));
        }

        if (binding.coordinator == null) {
            return;
        }

        // The padding is the part of the coordinator covered by the sheet, capped at three
        // quarters of its height. With height 2000 and sheet top 1200 it is min(800, 1500) = 800;
        // with top 200 it is min(1800, 1500) = 1500.
        int panelHeight = binding.coordinator.getHeight();
        int contentTop = binding.detailsOverlay.getTop();

        // Adjust map viewport
        int mapPaddingBottom = Math.min(panelHeight - contentTop, Math.round(panelHeight * 0.75f));
        // Padding is applied only once both the map fragment and its map exist; before that the
        // call is skipped and onMapReady applies it later.
        boolean suppressViewportOverride = System.currentTimeMillis() < this.suppressMoveUntil;
        if (mapFragment != null && mapboxMap != null) {
            mapFragment.setMapPadding(suppressViewportOverride, 0, 0, 0, mapPaddingBottom);
        }
    }

    /**
     * Clears the shown route, shows the loading state and starts a coroutine that loads the route
     * for the current mode, endpoints and preset.
     */
    @SuppressLint("CheckResult")
    public final void requestRoute() {
        ElmeBexApiConfig apiConfig = ConfigManager.INSTANCE.getDataConfig().findRegion(args.regionId).getTransitApi();
        // A region without a transit API config returns before anything is cleared, so the current
        // list and state stay as they are.
        if (apiConfig == null) {
            return;
        }

        // Empties both adapter sections so no old legs or steps remain visible while loading.
        adapter.legs.clear();
        adapter.steps.setItems(null);

        binding.recyclerView.setVisibility(View.GONE);
        progressController.setState(1);

        // For preset id 2 this reads presets.get(1), the second entry; non-bicycle trips send
        // null.
        String bikePreset = isBicycle ? presets.get(this.currentPresetId - 1).getText() : null;
        SentryHelper sentryContext = new SentryHelper(this);

        // The coroutine runs on the main dispatcher, so code inside the loader can touch views
        // directly.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new WalkBikeDetailLoad(apiConfig, mode, source, destination, bikePreset, sentryContext).run(continuation));
    }

    /**
     * Shows the loaded route in the list and, when a style is already loaded, on the map; calling
     * it with no itinerary throws.
     */
    public final void showItinerary() {
        Objects.requireNonNull(itinerary, "itinerary");

        binding.recyclerView.setVisibility(View.VISIBLE);
        progressController.setState(0);

        adapter.legs.showItem(itinerary);

        // Flattens the steps of all legs in order, pairing each with its leg; legs with 3 and 2
        // steps give 5 rows.
        ArrayList<ItineraryStepItem> items = new ArrayList<>();
        for (SimpleItineraryLeg leg : itinerary.legs) {
            for (SimpleItineraryStep step : leg.steps) {
                items.add(new ItineraryStepItem(leg, step));
            }
        }
        adapter.steps.setItems(items);

        // Without a style the map part waits for onStyleLoaded, which calls updateMapLayers itself
        // once the itinerary is set.
        if(mapStyle != null) {
            updateMapLayers();
        }
    }

    /**
     * Rebuilds three GeoJSON sources from the itinerary, adds any missing layers, and fits the
     * camera to the route when needMoveAndZoom is set. Sources are replaced on every call while
     * each layer and the icon are only created once per style, so a second call updates data
     * without stacking layers.
     */
    public final void updateMapLayers() {
        Objects.requireNonNull(itinerary, "itinerary");
        Objects.requireNonNull(mapboxMap, "mapboxMap");
        Objects.requireNonNull(mapStyle, "currentMapStyle");

        // Features for the end-point markers, the step markers and the leg lines; every feature
        // gets a type of bicycle or walk from its leg's mode, which the layer colour expressions
        // match on.
        ArrayList<Feature> placeFs = new ArrayList<>();
        ArrayList<Feature> stepFs = new ArrayList<>();
        ArrayList<Feature> lineFs = new ArrayList<>();

        for (int i = 0; i < itinerary.legs.size(); i++) {
            SimpleItineraryLeg leg = itinerary.legs.get(i);
            boolean isBike = Intrinsics.areEqual(leg.mode, "BICYCLE");

            // Legs without geometry still contribute step markers but no line and no end-point
            // marker.
            if (leg.geometry != null) {
                JsonObject props = new JsonObject();
                props.addProperty("type", isBike ? "bicycle" : "walk");
                lineFs.add(Feature.fromGeometry(leg.geometry.lineString, props));
            }

            for (SimpleItineraryStep step : leg.steps) {
                JsonObject props = new JsonObject();
                props.addProperty("type", isBike ? "bicycle" : "walk");
                props.addProperty("instruction-text", step.instructionText);

                stepFs.add(Feature.fromGeometry(Point.fromLngLat(step.longitude, step.latitude), props));
            }

            if (leg.geometry != null) {
                ArrayList<Point> points = new ArrayList<>();
                LineString lineString = leg.geometry.lineString;
                // Place markers go only at the start of the first leg and the end of the last leg,
                // so a single leg gets both. Middle legs get none.
                if (i == 0) {
                    points.add(lineString.coordinates().get(0));
                }
                if (i == itinerary.legs.size() - 1) {
                    points.add(lineString.coordinates().get(lineString.coordinates().size() - 1));
                }

                for (Point point : points) {
                    JsonObject props = new JsonObject();
                    props.addProperty("type", isBike ? "bicycle" : "walk");
                    placeFs.add(Feature.fromGeometry(Point.fromLngLat(point.longitude(), point.latitude()), props));
                }
            }
        }

        // Upserting keeps the source ids stable so layers created on an earlier call pick up the
        // new data.
        MapFeedUtils.Companion.upsertGeoJsonSource(mapStyle, "itinerary-line", FeatureCollection.fromFeatures(lineFs));
        MapFeedUtils.Companion.upsertGeoJsonSource(mapStyle, "itinerary-steps", FeatureCollection.fromFeatures(stepFs));
        MapFeedUtils.Companion.upsertGeoJsonSource(mapStyle, "itinerary-places", FeatureCollection.fromFeatures(placeFs));

        // Only BICYCLE legs are typed bicycle and all others walk, so the magenta fallback colour
        // in these expressions is not reached by features built here.
        if(!MapFeedUtils.Companion.hasLayer(mapStyle, "itinerary-line")) {
            LineLayer line = new LineLayer("itinerary-line", "itinerary-line");
            // Round caps and joins with width 4 are set on the line; its colour comes from each
            // feature's type.
            line.setProperties(
                    new PrimaryTaggedValue<>("round", "line-cap"),
                    new PrimaryTaggedValue<>("round", "line-join"),
                    new SecondaryTaggedValue<>(4f, "line-width"),
                    new SecondaryTaggedValue<>(Expression.match(
                            Expression.get("type"),
                            new Expression.ExpressionLiteral("bicycle"), Expression.color(bicycleColor),
                            new Expression.ExpressionLiteral("walk"), Expression.color(walkColor),
                            Expression.color(0xFFFF00FF)
                    ), "line-color")
            );
            MapFeedUtils.Companion.insertRoadLayer(mapStyle, line);
        }

        // Step markers are small filled circles outlined in the leg colour, placed above the route
        // line.
        if(!MapFeedUtils.Companion.hasLayer(mapStyle, "itinerary-steps")) {
            CircleLayer circle = new CircleLayer("itinerary-steps", "itinerary-steps");
            circle.setProperties(
                    new SecondaryTaggedValue<>(2.5f, "circle-radius"),
                    new SecondaryTaggedValue<>(1f, "circle-stroke-width"),
                    new SecondaryTaggedValue<>(com.mapbox.mapboxsdk.utils.ColorUtils.colorToRgbaString(circleColor), "circle-color"),
                    new SecondaryTaggedValue<>(Expression.match(
                            Expression.get("type"),
                            new Expression.ExpressionLiteral("bicycle"), Expression.color(bicycleColor),
                            new Expression.ExpressionLiteral("walk"), Expression.color(walkColor),
                            Expression.color(0xFFFF00FF)
                    ), "circle-stroke-color")
            );
            // Placing the steps layer above the line layer keeps markers on top of the line they
            // sit on.
            mapStyle.addLayerAbove(circle, "itinerary-line");
        }

        if(!MapFeedUtils.Companion.hasLayer(mapStyle, "itinerary-places")) {
            CircleLayer circle = new CircleLayer("itinerary-places", "itinerary-places");
            circle.setProperties(
                    new SecondaryTaggedValue<>(5f, "circle-radius"),
                    new SecondaryTaggedValue<>(2f, "circle-stroke-width"),
                    new SecondaryTaggedValue<>(com.mapbox.mapboxsdk.utils.ColorUtils.colorToRgbaString(circleColor), "circle-color"),
                    new SecondaryTaggedValue<>(Expression.match(
                            Expression.get("type"),
                            new Expression.ExpressionLiteral("bicycle"), Expression.color(bicycleColor),
                            new Expression.ExpressionLiteral("walk"), Expression.color(walkColor),
                            Expression.color(0xFFFF00FF)
                    ), "circle-stroke-color")
            );
            // End-point markers go above step markers, so the start and finish stay visible where
            // a step shares their position.
            mapStyle.addLayerAbove(circle, "itinerary-steps");
        }

        // Transparent icon placed over the steps and places by the clearer layers
        if (mapStyle.getImage("itinerary-clearer") == null) {
            // The icon side is 11 density-independent pixels; on a screen with density 3 that is
            // 33 pixels.
            int size = Math.round(binding.map.getResources().getDisplayMetrics().density * 11.0f);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(0, PorterDuff.Mode.SRC_IN);
            mapStyle.addImage("itinerary-clearer", bitmap);
        }

        // Both clearer layers are added at the top of the layer stack and allow overlap, so each
        // step and end point keeps its transparent icon even when markers crowd together.
        if(!MapFeedUtils.Companion.hasLayer(mapStyle, "itinerary-clearer-1")) {
            SymbolLayer clearer = new SymbolLayer("itinerary-clearer-1", "itinerary-steps");
            clearer.setProperties(new PrimaryTaggedValue<>("itinerary-clearer", "icon-image"), PropertyFactory.iconAllowOverlap(true));
            mapStyle.addLayer(clearer);
        }

        if(!MapFeedUtils.Companion.hasLayer(mapStyle, "itinerary-clearer-2")) {
            SymbolLayer clearer = new SymbolLayer("itinerary-clearer-2", "itinerary-places");
            clearer.setProperties(new PrimaryTaggedValue<>("itinerary-clearer", "icon-image"), PropertyFactory.iconAllowOverlap(true));
            mapStyle.addLayer(clearer);
        }

        // The extent covers the coordinates of every leg line; legs without geometry are skipped,
        // and if none have any the camera stays put while the flag is still cleared.
        if (needMoveAndZoom) {
            boolean hasExtent = false;
            double s = 0;
            double w = 0;
            double n = 0;
            double e = 0;
            for (int i = 0; i < itinerary.legs.size(); i++) {
                SimpleItineraryLeg leg = itinerary.legs.get(i);
                if (leg.geometry != null) {
                    for (Point coordinate : leg.geometry.lineString.coordinates()) {
                        double lat = coordinate.latitude();
                        double lon = coordinate.longitude();
                        if (!hasExtent) {
                            s = n = lat;
                            w = e = lon;
                            hasExtent = true;
                        } else {
                            s = Math.min(s, lat);
                            n = Math.max(n, lat);
                            w = Math.min(w, lon);
                            e = Math.max(e, lon);
                        }
                    }
                }
            }

            // The bounds are fitted with 24 dp on each side, 48 pixels at density 2, and only the
            // resulting centre and zoom are used, so bearing and tilt are not taken from this fit.
            if (hasExtent) {
                LatLngBounds mapBounds = LatLngBounds.from(n, e, s, w);
                int mapPadding = Math.round(24 * binding.map.getResources().getDisplayMetrics().density);
                CameraPosition pos = mapboxMap.getCameraForLatLngBounds(mapBounds, new int[]{mapPadding, mapPadding, mapPadding, mapPadding});
                com.mapbox.mapboxsdk.camera.CameraUpdate update = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom);
                // The first fit after view creation jumps the camera; later fits animate over 300
                // ms. In both cases follow mode is reset and mapReady is cleared on the map
                // fragment before the camera moves.
                if (initialMove) {
                    CommonMapFragment fragment = mapFragment;
                    Objects.requireNonNull(fragment.mapboxMap, "mapboxMap");
                    fragment.resetFollowMode();
                    fragment.mapReady = false;
                    MapboxMap map = fragment.mapboxMap;
                    map.moveCamera(update);
                } else {
                    CommonMapFragment fragment = mapFragment;
                    Objects.requireNonNull(fragment.mapboxMap, "mapboxMap");
                    fragment.resetFollowMode();
                    fragment.mapReady = false;
                    MapboxMap map = fragment.mapboxMap;
                    map.animateCamera(update, 300);
                }
            }

            // Cleared whether or not an extent was found, so later calls on the same route only
            // refresh data.
            needMoveAndZoom = false;
        }

        // Cleared even when no fit ran, so the next fit in this view animates.
        initialMove = false;
    }

    /**
     * List adapter holding the leg summary section before the step rows; the two delegates render
     * those item kinds.
     */
    public final class ItineraryAdapter extends DelegationAdapter<ItemAdapter<Object>> {
        public final LegendHolder<SimpleItinerary> legs = new LegendHolder<>();
        public final SectionItems<ItineraryStepItem> steps = new SectionItems<>();

        public ItineraryAdapter() {
            // The order of these adds decides list order: the legs holder first, then the steps
            // section.
            ItemAdapter<Object> collection = new ItemAdapter<>();
            collection.add(legs);
            collection.add(steps);
            setCollection(collection);

            addDelegate(new ItineraryStepAdapter(ItineraryFragment.this));
            // Fully qualified because this inner class has the same simple name as the top-level
            // delegate class in this package.
            addDelegate(new app.map.listeners.ItineraryAdapter());
        }
    }
}
