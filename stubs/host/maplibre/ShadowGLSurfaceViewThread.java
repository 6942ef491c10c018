package maplibre;

import android.opengl.GLSurfaceView;
import java.lang.ref.WeakReference;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for MapLibre's GLSurfaceView render thread (the map view's path when its options turn
 * texture mode off; the native renderer can't load on this host and a SurfaceView gets no GL
 * surface here): a Robolectric shadow of MapboxGLSurfaceView's GLThread that draws nothing. When
 * the map view starts, the view's renderer is told once that its surface exists, as the thread
 * tells it once it has made its EGL surface; that is what makes the map view create its
 * MapboxMap. The thread itself ends at once, so pausing and ending it waits for nothing. The
 * TextureView path has its own shadow, {@link ShadowMapRenderThread}.
 *
 * <p>Registered with the other renderer shadows in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.mapbox.mapboxsdk.maps.renderer.glsurfaceview.MapboxGLSurfaceView$GLThread",
        isInAndroidSdk = false)
public class ShadowGLSurfaceViewThread {
    private WeakReference<?> view;
    private boolean surfaceCreated;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    @Implementation
    protected void __constructor__(WeakReference<?> view) {
        this.view = view;
    }

    @Implementation
    protected void run() {
    }

    @Implementation
    protected void onResume() {
        Object surfaceView = view.get();
        if (surfaceCreated || surfaceView == null) {
            return;
        }
        surfaceCreated = true;
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(surfaceView, "renderer");
        // Runs on the calling thread with null GL and config; onSurfaceChanged and onDrawFrame
        // never follow.
        renderer.onSurfaceCreated((GL10) null, (EGLConfig) null);
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void requestRenderAndNotify(Runnable finishDrawing) {
    }

    @Implementation
    protected void surfaceCreated() {
    }

    @Implementation
    protected void surfaceDestroyed() {
    }

    @Implementation
    protected void onWindowResize(int width, int height) {
    }

    @Implementation
    protected void requestExitAndWait() {
    }

    @Implementation
    protected void requestReleaseEglContextLocked() {
    }

    /**
     * Events are dropped, never run as the real thread would.
     */
    @Implementation
    protected void queueEvent(Runnable event) {
    }
}
