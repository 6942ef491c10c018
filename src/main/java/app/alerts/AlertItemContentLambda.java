package app.alerts;

import androidx.compose.runtime.Composer;

import filters.FilterOptionsError;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

/**
 * Item content of the notice rows in the mobility stations list (LazyListLambda, kind 1): draws
 * the notice at the given index with AlertItemContent, all rows sharing one click action.
 */
public final class AlertItemContentLambda implements Function4 {

    /**
     * Rows read this list by index when drawn, so an index past its end throws.
     */
    public final List items;

    public final Function0 onClick;

    public final int kind;

    public AlertItemContentLambda(List items, Function0 onClick, int kind) {
        this.items = items;
        this.onClick = onClick;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Changed flags of 0 leave every argument to be compared, so the row is never skipped
        // wrongly.
        AlertItemContentKt.AlertItemContent((FilterOptionsError) this.items.get(((Number) index).intValue()), this.onClick, (Composer) composer, 0);
        // Function4 must return an object, and Unit stands for no result.
        return Unit.INSTANCE;
    }
}
