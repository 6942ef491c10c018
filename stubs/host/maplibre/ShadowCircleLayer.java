package maplibre;

import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native peer of a MapLibre circle layer (the native renderer can't load on this
 * host): its native initializer keeps the layer's id and source ({@link ShadowLayer}).
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(value = CircleLayer.class, isInAndroidSdk = false)
public class ShadowCircleLayer extends ShadowLayer {
    @Implementation
    protected void initialize(String id, String sourceId) {
        init(id, sourceId);
    }
}
