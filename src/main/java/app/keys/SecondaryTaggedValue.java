/*
 * Mapbox paint property whose name is the tag and whose value is cast, unchecked, to T.
 */
package app.keys;

public final class SecondaryTaggedValue<T> extends com.mapbox.mapboxsdk.style.layers.PaintPropertyValue<T> {

    public SecondaryTaggedValue(Object value, String tag) {
        super(tag, (T) value);
    }
}
