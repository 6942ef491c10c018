package maplibre;

import android.view.TextureView;
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer;
import com.mapbox.mapboxsdk.maps.renderer.textureview.TextureViewMapRenderer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for MapLibre's GL render thread (its native renderer can't load on this host, and a
 * TextureView gets no GL surface here): a Robolectric shadow of the TextureView render thread that
 * draws nothing. When the map view starts, the renderer is told once that its surface exists, as
 * the thread tells it once a TextureView's surface becomes available; that is what makes the map
 * view create its MapboxMap. The thread itself ends at once, so pausing and destroying it waits
 * for nothing.
 *
 * <p>Registered with the other renderer shadows in src/test/resources/robolectric.properties
 * ({@code shadows=}), which also instruments com.mapbox.mapboxsdk ({@code instrumentedPackages=}):
 * there System.loadLibrary is a no-op and the native functions that no shadow answers do nothing.
 */
@Implements(className = "com.mapbox.mapboxsdk.maps.renderer.textureview.TextureViewRenderThread", isInAndroidSdk = false)
public class ShadowMapRenderThread {
    private MapRenderer renderer;
    private boolean surfaceCreated;

    @Implementation
    protected void __constructor__(TextureView view, TextureViewMapRenderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void run() {
    }

    @Implementation
    protected void onResume() {
        if (surfaceCreated) {
            return;
        }
        surfaceCreated = true;
        // Runs on the calling thread with null GL and config; onSurfaceChanged never follows.
        ReflectionHelpers.callInstanceMethod(MapRenderer.class, renderer, "onSurfaceCreated",
                ClassParameter.from(GL10.class, null), ClassParameter.from(EGLConfig.class, null));
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Events are dropped, never run on a GL thread.
     */
    @Implementation
    protected void queueEvent(Runnable event) {
    }
}
