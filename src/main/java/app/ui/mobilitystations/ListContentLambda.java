/*
 * Holds every argument of one StationList call so that call can be made again: invoke takes the
 * composer and calls StationList with the stored items, sort option, settings, alerts, places,
 * selected id, two flags, fifteen callbacks and the two flag words. The lists and callbacks are
 * the very objects passed to the constructor, so changes made to them later show up in the
 * repeated call.
 */
package app.ui.mobilitystations;

import U.M0_2;

import gb.a_2;
import gb.l_2;
import gb.p_2;
import settings.ListSettings;
import sorting.SortingOption;
import stations.StationListKt;
import Ta.s_2;

import java.util.List;

public final class ListContentLambda implements p_2 {

    public final List items;

    public final SortingOption sortingOption;

    public final ListSettings settings;

    public final List alerts;

    public final List places;

    public final String selectedId;

    public final boolean showHeader;

    public final boolean loading;

    /**
     * Passed to StationList right after the loading flag.
     */
    public final l_2 onItemClick;

    /**
     * The five a_2 callbacks and the five l_2 callbacks after them are forwarded in declaration
     * order; StationList takes them by position, so reordering fields or constructor arguments
     * would swap handlers without any compile error.
     */
    public final a_2 onFirstAction;

    public final a_2 onSecondAction;

    public final a_2 onThirdAction;

    public final a_2 onFourthAction;

    public final a_2 onFifthAction;

    public final l_2 onFirstItemAction;

    public final l_2 onSecondItemAction;

    public final l_2 onThirdItemAction;

    public final l_2 onFourthItemAction;

    public final l_2 onFifthItemAction;

    /**
     * Flags from the original call; invoke sets their lowest bit before passing them through
     * M0_2.q.
     */
    public final int changedFlags;

    /**
     * Passed through M0_2.q without change before reaching StationList.
     */
    public final int defaultFlags;

    public ListContentLambda(List items, SortingOption sortingOption, ListSettings settings, List alerts, List places, String selectedId, boolean showHeader, boolean loading, l_2 onItemClick, a_2 onFirstAction, a_2 onSecondAction, a_2 onThirdAction, a_2 onFourthAction, a_2 onFifthAction, l_2 onFirstItemAction, l_2 onSecondItemAction, l_2 onThirdItemAction, l_2 onFourthItemAction, l_2 onFifthItemAction, int changedFlags, int defaultFlags) {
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
        // The first argument must be the composer StationList runs in; the second must be an
        // Integer, or the cast throws.
        U.l_2 composer = (U.l_2) obj;
        ((Integer) obj2).getClass();
        int updatedChanged = M0_2.q(this.changedFlags | 1);
        int updatedDefault = M0_2.q(this.defaultFlags);
        // Every stored value goes back in constructor order, followed by the composer and the two
        // adjusted flag words.
        StationListKt.StationList(this.items, this.sortingOption, this.settings, this.alerts, this.places, this.selectedId, this.showHeader, this.loading, this.onItemClick, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.onFifthAction, this.onFirstItemAction, this.onSecondItemAction, this.onThirdItemAction, this.onFourthItemAction, this.onFifthItemAction, composer, updatedChanged, updatedDefault);
        return s_2.a;
    }
}
