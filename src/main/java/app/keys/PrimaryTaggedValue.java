/*
 * Mapbox layout property whose name is the tag and whose value is cast, unchecked, to T.
 */
package app.keys;

public final class PrimaryTaggedValue<T> extends com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue<T> {

    public PrimaryTaggedValue(Object value, String tag) {
        super(tag, (T) value);
    }
}
