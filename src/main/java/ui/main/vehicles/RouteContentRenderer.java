/*
 * Stores every argument of an ActionsScreen.show call so the call can be repeated with a new
 * Composer. invoke passes the stored values, converted flag words included, straight back to the
 * screen.
 */
package ui.main.vehicles;

import app.actions.ActionsScreen;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.funcs.EventSink;
import app.funcs.Function0;
import app.funcs.Function2;
import app.search.TextFilter;
import app.sort.SortMode;
import kotlin.Unit;

import java.util.List;

public final class RouteContentRenderer implements Function2 {
    public final boolean isOnline;
    public final List items;
    public final SortMode sortMode;
    public final TextFilter textFilter;
    public final List favorites;
    public final List nearby;
    public final String regionId;
    public final boolean expanded;
    public final Function0 onRefresh;
    public final EventSink onVehicleClick;
    public final Function0 onOnlineToggle;
    public final Function0 onSortClick;
    public final Function0 onTypeClick;
    public final Function0 onClearClick;
    public final EventSink onFavoriteToggle;
    public final EventSink onRouteClick;
    public final EventSink onStopClick;
    public final EventSink onTextChange;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Several parameter names differ from the fields they fill: onRouteClick goes to
     * onVehicleClick, onVehicleClick to onTypeClick, onStopClick to onRouteClick, onTextChange to
     * onStopClick, and onLicencePlateClick to onTextChange. Only the position matters, because
     * invoke passes the fields in declaration order.
     */
    public RouteContentRenderer(boolean isOnline, List items, SortMode sortMode, TextFilter textFilter, List favorites, List nearby, String regionId, boolean expanded, Function0 onRefresh, EventSink onRouteClick, Function0 onOnlineToggle, Function0 onSortClick, Function0 onVehicleClick, Function0 onClearClick, EventSink onFavoriteToggle, EventSink onStopClick, EventSink onTextChange, EventSink onLicencePlateClick, int changedFlags, int defaultFlags) {
        this.isOnline = isOnline;
        this.items = items;
        this.sortMode = sortMode;
        this.textFilter = textFilter;
        this.favorites = favorites;
        this.nearby = nearby;
        this.regionId = regionId;
        this.expanded = expanded;
        this.onRefresh = onRefresh;
        this.onVehicleClick = onRouteClick;
        this.onOnlineToggle = onOnlineToggle;
        this.onSortClick = onSortClick;
        this.onTypeClick = onVehicleClick;
        this.onClearClick = onClearClick;
        this.onFavoriteToggle = onFavoriteToggle;
        this.onRouteClick = onStopClick;
        this.onStopClick = onTextChange;
        this.onTextChange = onLicencePlateClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit of the stored changed flags is ORed in before conversion; the default flags
        // are converted unchanged.
        int changed = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        int defaults = BuildersKt.updateChangedFlags(this.defaultFlags);
        // The eighteen stored values go in field declaration order, followed by the composer and
        // the two flag words.
        ActionsScreen.show(this.isOnline, this.items, this.sortMode, this.textFilter, this.favorites, this.nearby, this.regionId, this.expanded, this.onRefresh, this.onVehicleClick, this.onOnlineToggle, this.onSortClick, this.onTypeClick, this.onClearClick, this.onFavoriteToggle, this.onRouteClick, this.onStopClick, this.onTextChange, composer, changed, defaults);
        return Unit.INSTANCE;
    }
}
