package maplibre;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshot;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;
import com.mapbox.mapboxsdk.storage.FileSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for MapLibre's native map snapshotter (its renderer can't load on this host): a
 * Robolectric shadow of MapSnapshotter's native functions. It keeps the size, pixel ratio, style
 * and camera it is given; started, it reports its style loaded and then a snapshot of that size on
 * the next turn of the main looper, as the native snapshotter reports from its own thread. The
 * snapshot's bitmap is blank (nothing is drawn) and it has no attributions.
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(value = MapSnapshotter.class, isInAndroidSdk = false)
public class ShadowMapSnapshotter {
    @RealObject private MapSnapshotter real;

    private float pixelRatio;
    private int width;
    private int height;
    private String styleUrl;
    private CameraPosition camera;
    private boolean cancelled;

    /**
     * Style JSON, region, logo flag and font family are ignored; MapLibre uses each.
     */
    @Implementation
    protected void nativeInitialize(MapSnapshotter snapshotter, FileSource fileSource, float pixelRatio, int width,
            int height, String styleUrl, String styleJson, LatLngBounds region, CameraPosition camera,
            boolean showLogo, String localFontFamily) {
        this.pixelRatio = pixelRatio;
        this.width = width;
        this.height = height;
        this.styleUrl = styleUrl;
        this.camera = camera;
    }

    @Implementation
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void setStyleUrl(String url) {
        styleUrl = url;
    }

    @Implementation
    protected void setCameraPosition(CameraPosition camera) {
        this.camera = camera;
    }

    @Implementation
    protected void nativeStart() {
        cancelled = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                return;
            }
            ReflectionHelpers.callInstanceMethod(real, "onDidFinishLoadingStyle");
            Bitmap bitmap = Bitmap.createBitmap(Math.round(width * pixelRatio), Math.round(height * pixelRatio),
                    Bitmap.Config.ARGB_8888);
            MapSnapshot snapshot = ReflectionHelpers.callConstructor(MapSnapshot.class,
                    ClassParameter.from(long.class, 0L), ClassParameter.from(Bitmap.class, bitmap),
                    ClassParameter.from(String[].class, new String[0]), ClassParameter.from(boolean.class, false));
            ReflectionHelpers.callInstanceMethod(real, "onSnapshotReady",
                    ClassParameter.from(MapSnapshot.class, snapshot));
        });
    }

    @Implementation
    protected void nativeCancel() {
        cancelled = true;
    }
}
