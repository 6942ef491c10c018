package app.ui.mobilitystations;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Item content of the place rows in LazyListLambda: draws the row at the given index with
 * PlaceListItemContent. The caller passes the places list twice, as the rows list and as the list
 * whose size decides whether a divider follows.
 */
public final class PlaceListItemContentLambda implements Function4 {

    /**
     * The row list; the index passed to invoke addresses it.
     */
    public final List places;

    public final String title;

    public final Function1 onStop;

    public final Function1 onStation;

    public final Function1 onTicketing;

    public final Function1 onBike;

    public final Function1 onPlace;

    /**
     * The caller passes the same list as places. Its size decides whether a divider follows a row.
     */
    public final List placeList;

    public PlaceListItemContentLambda(List places, String title, Function1 onStop, Function1 onStation, Function1 onTicketing, Function1 onBike, Function1 onPlace, List placeList) {
        this.places = places;
        this.title = title;
        this.onStop = onStop;
        this.onStation = onStation;
        this.onTicketing = onTicketing;
        this.onBike = onBike;
        this.onPlace = onPlace;
        this.placeList = placeList;
    }

    /**
     * Called once per place row. The index arrives boxed and must be a Number.
     */
    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Changed flags of 0 leave every argument to be compared, so the row is never skipped
        // wrongly.
        PlaceListItemContentKt.PlaceListItemContent((LazyItemScope) scope, this.places, this.title, this.onStop, this.onStation, this.onTicketing, this.onBike, this.onPlace, this.placeList, ((Number) index).intValue(), (Composer) composer, 0);
        // The Kotlin function type returns Unit, so Unit.INSTANCE is returned rather than null.
        return Unit.INSTANCE;
    }
}
