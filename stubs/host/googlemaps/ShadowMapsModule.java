package googlemaps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' Maps module, the renderer behind play-services-maps, which
 * this host lacks (without it SupportMapFragment.getMapAsync never answers): a Robolectric shadow
 * of the point where the Maps client looks the module up for the creator of its delegates
 * ({@code com.google.android.gms.maps.internal.zzcc.zza}, the shipped name in play-services-maps
 * 19.0.0; {@code zzf} is the creator and {@code zzat} the map-ready callback there). The creator
 * hands SupportMapFragment a fragment delegate that answers getMapAsync on the next main-looper
 * turn with a real {@link GoogleMap} over a stand-in map delegate. That delegate keeps what the
 * app sets (map type, my-location layer, UI settings, padding) and answers it back; its camera is
 * the one of the fragment's GoogleMapOptions, and camera updates move it, after which the map's
 * camera move and idle listeners are called, as the renderer calls them; its projection's visible
 * region is the camera's at the map view's size. Markers, polylines and tile overlays that the app
 * adds are kept with what it sets on them ({@link #markers} and {@link #tileOverlays} read them
 * back). It draws nothing (the fragment's view is an empty frame) and asks no tile provider for a
 * tile. Only the members the app calls are answered; any other call throws, naming the member.
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzcc", isInAndroidSdk = false)
public class ShadowMapsModule {

    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        StandIn creator = new StandIn("creator");
        // MapsInitializer keeps the camera update and bitmap descriptor factories of the module
        creator.answer("zze", args -> StandIn.of(ICameraUpdateFactoryDelegate.class, cameraUpdateFactory()));
        creator.answer("zzj", args -> StandIn.of(com.google.android.gms.internal.maps.zzi.class, bitmapDescriptorFactory()));
        // the renderer the module loaded (1: legacy) and its log of the initialization
        creator.answer("zzd", args -> 1);
        creator.answer("zzl", args -> null);
        creator.answer("zzf", args -> StandIn.of(IMapFragmentDelegate.class, fragmentDelegate()));
        return StandIn.of(zzf.class, creator);
    }

    /** The delegate of one SupportMapFragment: one map, set up from the fragment's options. */
    private static StandIn fragmentDelegate() {
        StandIn fragment = new StandIn("map fragment");
        StandIn map = new StandIn("map");
        map.values.put("UiSettings", StandIn.of(IUiSettingsDelegate.class, new StandIn("UI settings")));
        map.values.put("MapType", GoogleMap.MAP_TYPE_NORMAL);
        map.values.put("CameraPosition", new CameraPosition(new LatLng(0, 0), 0, 0, 0));
        map.values.put("Markers", new ArrayList<Marker>());
        map.values.put("TileOverlays", new ArrayList<TileOverlayOptions>());
        map.answer("setPadding", args -> map.values.put("Padding", args));
        map.answer("moveCamera", args -> moveCamera(map, (IObjectWrapper) args[0]));
        map.answer("animateCamera", args -> moveCamera(map, (IObjectWrapper) args[0]));
        map.answer("getProjection", args -> StandIn.of(IProjectionDelegate.class, projection(map)));
        map.answer("addMarker", args -> marker(map, (MarkerOptions) args[0]));
        map.answer("addPolyline", args -> polyline((PolylineOptions) args[0]));
        map.answer("addTileOverlay", args -> tileOverlay(map, (TileOverlayOptions) args[0]));
        IGoogleMapDelegate mapDelegate = StandIn.of(IGoogleMapDelegate.class, map);
        fragment.answer("onCreate", args -> {
            // SupportMapFragment passes its GoogleMapOptions in the "map_state" bundle
            Bundle state = args[0] == null ? null : ((Bundle) args[0]).getBundle("map_state");
            GoogleMapOptions options = state == null ? null : state.getParcelable("MapOptions");
            if (options != null && options.getCamera() != null) {
                map.values.put("CameraPosition", options.getCamera());
            }
            if (options != null && options.getMapType() != -1) {
                map.values.put("MapType", options.getMapType());
            }
            return null;
        });
        fragment.answer("onCreateView", args -> {
            Context context = ((android.view.LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext();
            FrameLayout view = new FrameLayout(context);
            map.values.put("View", view);
            return ObjectWrapper.wrap(view);
        });
        fragment.answer("getMap", args -> mapDelegate);
        fragment.answer("isReady", args -> true);
        fragment.answer("getMapAsync", args -> {
            zzat callback = (zzat) args[0];
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    callback.zzb(mapDelegate);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
            return null;
        });
        return fragment;
    }

    /** Ids of the markers, polylines and tile overlays added, unique as the module's are. */
    private static final AtomicInteger ids = new AtomicInteger();

    /**
     * The camera updates that the app makes (CameraUpdateFactory): each one is the change it makes
     * to the camera, which the map applies when it is moved.
     */
    private static StandIn cameraUpdateFactory() {
        StandIn factory = new StandIn("camera update factory");
        factory.answer("newLatLng", args -> update(camera -> new CameraPosition((LatLng) args[0], camera.zoom, camera.tilt, camera.bearing)));
        // The zoom is not clamped to the map's range, as the real map clamps it.
        factory.answer("newLatLngZoom", args -> update(camera -> new CameraPosition((LatLng) args[0], (Float) args[1], camera.tilt, camera.bearing)));
        // The zoom is not clamped to the map's range, as the real map clamps it.
        factory.answer("zoomTo", args -> update(camera -> new CameraPosition(camera.target, (Float) args[0], camera.tilt, camera.bearing)));
        return factory;
    }

    private static IObjectWrapper update(UnaryOperator<CameraPosition> change) {
        return ObjectWrapper.wrap(change);
    }

    /** Marker icons (BitmapDescriptorFactory's fromResource and fromBitmap) keep what they are made of. */
    private static StandIn bitmapDescriptorFactory() {
        StandIn factory = new StandIn("bitmap descriptor factory");
        factory.answer("zzk", args -> ObjectWrapper.wrap(args[0]));
        factory.answer("zzg", args -> ObjectWrapper.wrap(args[0]));
        return factory;
    }

    /**
     * Moves the camera at once (an animation ends where it goes); then, as the renderer does, the
     * map's camera move listener and its camera idle listener are called on the main thread.
     */
    @SuppressWarnings("unchecked")
    private static Object moveCamera(StandIn map, IObjectWrapper update) {
        UnaryOperator<CameraPosition> change = (UnaryOperator<CameraPosition>) ObjectWrapper.unwrap(update);
        map.values.put("CameraPosition", change.apply((CameraPosition) map.values.get("CameraPosition")));
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // The move listener is called once, and no move-started listener is called. The
                // real map calls move-started first, then move on each frame of an animation.
                com.google.android.gms.maps.internal.zzt move = (com.google.android.gms.maps.internal.zzt) map.values.get("OnCameraMoveListener");
                if (move != null) {
                    move.zzb();
                }
                com.google.android.gms.maps.internal.zzp idle = (com.google.android.gms.maps.internal.zzp) map.values.get("OnCameraIdleListener");
                if (idle != null) {
                    idle.zzb();
                }
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
        return null;
    }

    /**
     * The projection's visible region: the area of the map view (or of the screen, before it is
     * laid out) around the camera's target at its zoom, in Web Mercator with 256 dp tiles; the
     * camera's tilt and bearing are taken as none.
     */
    private static StandIn projection(StandIn map) {
        StandIn projection = new StandIn("projection");
        projection.answer("getVisibleRegion", args -> {
            CameraPosition camera = (CameraPosition) map.values.get("CameraPosition");
            View view = (View) map.values.get("View");
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            // Padding the app sets is not taken off this area, where the real map's visible region
            // leaves the padding out.
            double width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
            double height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
            double world = 256 * metrics.density * Math.pow(2, camera.zoom);
            double x = (camera.target.longitude + 180) / 360 * world;
            double sin = Math.sin(Math.toRadians(camera.target.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
            double west = (x - width / 2) / world * 360 - 180;
            double east = (x + width / 2) / world * 360 - 180;
            double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y - height / 2) / world))));
            double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + height / 2) / world))));
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            return new VisibleRegion(new LatLng(south, west), new LatLng(south, east), new LatLng(north, west),
                    new LatLng(north, east), bounds);
        });
        return projection;
    }

    /** A marker, kept on the map until it is removed; its info window shows while it is visible. */
    private static Object marker(StandIn map, MarkerOptions options) {
        StandIn marker = new StandIn("marker");
        // the marker delegate's shipped names for the members the app calls
        marker.rename("zzj", "getPosition").rename("zzw", "setPosition").rename("zzm", "getTitle").rename("zzA", "setTitle")
                .rename("zzl", "getSnippet").rename("zzy", "setSnippet").rename("zzI", "isVisible").rename("zzB", "setVisible")
                .rename("zzt", "setIcon").rename("zzH", "isInfoWindowShown");
        marker.values.put("Position", options.getPosition());
        marker.values.put("Title", options.getTitle());
        marker.values.put("Snippet", options.getSnippet());
        marker.values.put("Visible", options.isVisible());
        marker.values.put("Icon", options.getIcon() == null ? null : options.getIcon().zza());
        com.google.android.gms.internal.maps.zzah delegate = StandIn.of(com.google.android.gms.internal.maps.zzah.class, marker);
        String id = "m" + ids.getAndIncrement();
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) map.values.get("Markers");
        Marker added = new Marker(delegate);
        marker.answer("zzk", args -> id);
        marker.answer("zzD", args -> marker.values.put("InfoWindowShown", marker.values.get("Visible")));
        marker.answer("zzo", args -> markers.remove(added));
        marker.answer("zzg", args -> System.identityHashCode(delegate));
        marker.answer("zzE", args -> delegate == args[0]);
        markers.add(added);
        return delegate;
    }

    /** A polyline: its points and colour as the app sets them. */
    private static Object polyline(PolylineOptions options) {
        StandIn polyline = new StandIn("polyline");
        polyline.rename("zzw", "setPoints").rename("zzn", "getPoints").rename("zzr", "setColor").rename("zzf", "getColor");
        polyline.values.put("Points", new ArrayList<>(options.getPoints()));
        polyline.values.put("Color", options.getColor());
        String id = "pl" + ids.getAndIncrement();
        polyline.answer("zzl", args -> id);
        return StandIn.of(com.google.android.gms.internal.maps.zzap.class, polyline);
    }

    /** A tile overlay, kept on the map (with its options, its tile provider among them) until it is removed. */
    private static Object tileOverlay(StandIn map, TileOverlayOptions options) {
        StandIn overlay = new StandIn("tile overlay");
        overlay.rename("zzl", "setVisible").rename("zzp", "isVisible");
        overlay.values.put("Visible", options.isVisible());
        String id = "t" + ids.getAndIncrement();
        @SuppressWarnings("unchecked")
        List<TileOverlayOptions> overlays = (List<TileOverlayOptions>) map.values.get("TileOverlays");
        overlay.answer("zzg", args -> id);
        // the module's tile cache; this one keeps no tiles
        overlay.answer("zzh", args -> null);
        overlay.answer("zzi", args -> overlays.remove(options));
        overlays.add(options);
        return StandIn.of(com.google.android.gms.internal.maps.zzau.class, overlay);
    }

    /** The markers on the map, as the app added and changed them. */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(GoogleMap map) {
        return new ArrayList<>((List<Marker>) mapOf(map).values.get("Markers"));
    }

    /** The options of the tile overlays on the map, as the app added them. */
    @SuppressWarnings("unchecked")
    public static List<TileOverlayOptions> tileOverlays(GoogleMap map) {
        return new ArrayList<>((List<TileOverlayOptions>) mapOf(map).values.get("TileOverlays"));
    }

    /** The stand-in behind a GoogleMap, which keeps its delegate in its one field of that type. */
    private static StandIn mapOf(GoogleMap map) {
        try {
            for (Field field : GoogleMap.class.getDeclaredFields()) {
                if (field.getType() == IGoogleMapDelegate.class) {
                    field.setAccessible(true);
                    return (StandIn) Proxy.getInvocationHandler(field.get(map));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no map delegate in " + map);
    }

    /**
     * One delegate: keeps what a setter is given and answers it to the getter of the same name;
     * lifecycle calls (on...) do nothing; the answers it is given override both.
     */
    static final class StandIn implements InvocationHandler {
        final Map<String, Object> values = new HashMap<>();
        private final Map<String, java.util.function.Function<Object[], Object>> answers = new HashMap<>();
        private final Map<String, String> names = new HashMap<>();
        private final String what;

        StandIn(String what) {
            this.what = what;
        }

        static <T> T of(Class<T> type, StandIn handler) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
        }

        void answer(String method, java.util.function.Function<Object[], Object> answer) {
            answers.put(method, answer);
        }

        /** Takes a member's shipped (obfuscated) name for the getter or setter it is. */
        StandIn rename(String shipped, String name) {
            names.put(shipped, name);
            return this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = names.getOrDefault(method.getName(), method.getName());
            int count = args == null ? 0 : args.length;
            if (answers.containsKey(name)) {
                return answers.get(name).apply(args);
            }
            if (name.equals("asBinder") || name.startsWith("on")) {
                return null;
            }
            if (name.equals("toString") && count == 0) {
                return "Google Maps stand-in " + what;
            }
            if (name.equals("hashCode") && count == 0) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("equals") && count == 1) {
                return proxy == args[0];
            }
            if (name.startsWith("set") && count == 1) {
                values.put(name.substring(3), args[0]);
                return method.getReturnType() == boolean.class ? true : null;
            }
            String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (key != null && count == 0) {
                Object value = values.get(key);
                // A value never set answers null, or false for a boolean. The real module answers
                // its own defaults instead, such as enabled zoom controls and compass in
                // UiSettings.
                if (value == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                return value;
            }
            throw new UnsupportedOperationException("The Google Maps stand-in's " + what + " lacks " + method);
        }
    }
}
