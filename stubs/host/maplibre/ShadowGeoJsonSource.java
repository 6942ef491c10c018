package maplibre;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native peer of a MapLibre GeoJSON source (the native renderer can't load on this
 * host): a Robolectric shadow of GeoJsonSource's native functions that keeps the features (or URL)
 * last set, and answers a source-features query with all of them (the filter is not evaluated).
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(value = GeoJsonSource.class, isInAndroidSdk = false)
public class ShadowGeoJsonSource extends ShadowSource {
    private List<Feature> features = Collections.emptyList();
    private String url;

    @Implementation
    protected void initialize(String id, Object options) {
        this.id = id;
    }

    @Implementation
    protected void nativeSetUrl(String url) {
        // A URL is kept but never fetched, and the old features stay, unlike MapLibre, which loads
        // the URL's data.
        this.url = url;
    }

    @Implementation
    protected String nativeGetUrl() {
        return url;
    }

    @Implementation
    protected void nativeSetGeoJsonString(String json) {
        set(FeatureCollection.fromJson(json).features());
    }

    @Implementation
    protected void nativeSetFeatureCollection(FeatureCollection collection) {
        set(collection.features());
    }

    @Implementation
    protected void nativeSetFeature(Feature feature) {
        set(Collections.singletonList(feature));
    }

    @Implementation
    protected void nativeSetGeometry(Geometry geometry) {
        set(Collections.singletonList(Feature.fromGeometry(geometry)));
    }

    @Implementation
    protected Feature[] querySourceFeatures(Object[] filter) {
        return features.toArray(new Feature[0]);
    }

    private void set(List<Feature> features) {
        this.features = features == null ? Collections.emptyList() : new ArrayList<>(features);
    }

    List<Feature> features() {
        return features;
    }
}
