package app.widget;

/**
 * One home-screen widget in WidgetUpdateScheduler's table: which favorite it shows (region, folder
 * and entry) and when it is next due to be redrawn.
 */
public final class WidgetState {
    /**
     * Only nextUpdate can change. A widget that shows another favorite needs a new WidgetState.
     */
    public final int id;
    public final String regionId;
    public final long groupId;
    public final long entryId;

    /** Time in ms; Long.MAX_VALUE means never due, 0 means due at once. */
    public long nextUpdate;

    public WidgetState(int id, String regionId, long groupId, long entryId, long nextUpdate) {
        this.id = id;
        this.regionId = regionId;
        this.groupId = groupId;
        this.entryId = entryId;
        this.nextUpdate = nextUpdate;
    }
}
