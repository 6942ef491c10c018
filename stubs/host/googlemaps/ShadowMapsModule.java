package googlemaps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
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
 * app sets (map type, my-location layer, UI settings) and answers it back; its camera is the one
 * of the fragment's GoogleMapOptions. It draws nothing (the fragment's view is an empty frame).
 * Only the members the app calls are answered; any other call throws, naming the member.
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzcc", isInAndroidSdk = false)
public class ShadowMapsModule {

    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        StandIn creator = new StandIn("creator");
        // MapsInitializer keeps the camera update and bitmap descriptor factories of the module
        creator.answer("zze", args -> StandIn.of(ICameraUpdateFactoryDelegate.class, new StandIn("camera update factory")));
        creator.answer("zzj", args -> StandIn.of(com.google.android.gms.internal.maps.zzi.class, new StandIn("bitmap descriptor factory")));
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
            return ObjectWrapper.wrap(new FrameLayout(context));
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

    /**
     * One delegate: keeps what a setter is given and answers it to the getter of the same name;
     * lifecycle calls (on...) do nothing; the answers it is given override both.
     */
    static final class StandIn implements InvocationHandler {
        final Map<String, Object> values = new HashMap<>();
        private final Map<String, java.util.function.Function<Object[], Object>> answers = new HashMap<>();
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

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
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
                if (value == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                return value;
            }
            throw new UnsupportedOperationException("The Google Maps stand-in's " + what + " lacks " + method);
        }
    }
}
