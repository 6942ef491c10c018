package app.place;

/**
 * The initial camera that {@link MapState} chooses for the map screen: a centre and a zoom level. The
 * map fragment turns it into the map library's own camera position once the map exists.
 */
public final class CameraPosition {
    /**
     * All fields are final, so a position can be handed on without copying.
     */
    public final double latitude;
    public final double longitude;
    public final double zoom;

    public CameraPosition(double latitude, double longitude, double zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
}
