package app.ui.mobilitystations;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import settings.ListSettings;
import filters.SortingOption;
import stations.StationListKt;
import kotlin.Unit;

import java.util.List;

/**
 * Carries every StationList argument and replays the call when invoked. The two flag fields travel
 * with the arguments.
 */
public final class ListContentLambda implements Function2 {

    public final List items;

    public final SortingOption sortingOption;

    public final ListSettings settings;

    public final List alerts;

    public final List places;

    public final String selectedId;

    public final boolean showHeader;

    public final boolean loading;

    public final Function1 onItemClick;

    public final Function0 onFirstAction;

    public final Function0 onSecondAction;

    public final Function0 onThirdAction;

    public final Function0 onFourthAction;

    public final Function0 onFifthAction;

    public final Function1 onFirstItemAction;

    public final Function1 onSecondItemAction;

    public final Function1 onThirdItemAction;

    public final Function1 onFourthItemAction;

    public final Function1 onFifthItemAction;

    public final int changedFlags;

    public final int defaultFlags;

    public ListContentLambda(List items, SortingOption sortingOption, ListSettings settings, List alerts, List places, String selectedId, boolean showHeader, boolean loading, Function1 onItemClick, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction, Function0 onFifthAction, Function1 onFirstItemAction, Function1 onSecondItemAction, Function1 onThirdItemAction, Function1 onFourthItemAction, Function1 onFifthItemAction, int changedFlags, int defaultFlags) {
        this.items = items;
        this.sortingOption = sortingOption;
        this.settings = settings;
        this.alerts = alerts;
        this.places = places;
        this.selectedId = selectedId;
        this.showHeader = showHeader;
        this.loading = loading;
        this.onItemClick = onItemClick;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onFifthAction = onFifthAction;
        this.onFirstItemAction = onFirstItemAction;
        this.onSecondItemAction = onSecondItemAction;
        this.onThirdItemAction = onThirdItemAction;
        this.onFourthItemAction = onFourthItemAction;
        this.onFifthItemAction = onFifthItemAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is only checked for null through getClass and otherwise unused.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is set on changedFlags before both values pass through updateChangedFlags, and the results
        // become StationList's last two arguments.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedDefault = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        // Argument order must match StationList exactly. Many neighbors share a type, so a swap
        // would still compile.
        StationListKt.StationList(this.items, this.sortingOption, this.settings, this.alerts, this.places, this.selectedId, this.showHeader, this.loading, this.onItemClick, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.onFifthAction, this.onFirstItemAction, this.onSecondItemAction, this.onThirdItemAction, this.onFourthItemAction, this.onFifthItemAction, composer, updatedChanged, updatedDefault);
        return Unit.INSTANCE;
    }
}
