/*
 * Binds a MapScreenFragment to a binder stub created with the map long-click listener descriptor.
 */
package maps2;

import app.map.MapScreenFragment;

public final class MapLongClickListener extends j5.f_2 {

    public final MapScreenFragment listener;

    public MapLongClickListener(MapScreenFragment mapFragment) {
        listener = mapFragment;
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }
}
