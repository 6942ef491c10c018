/*
 * Reports a refresh event to Analytics each time it is invoked and returns Unit, keeping no state.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import analytics.Analytics;

public final class AnalyticsFlushAction implements Function0 {
    @Override
    public final Object invoke() {
        Analytics.INSTANCE.onRefresh();
        return Unit.INSTANCE;
    }
}
