/*
 * A no-argument callback that passes the held filter option's type to the sink function and
 * returns Unit, so one option is bound to a shared handler.
 */
package app.filter.ui;

import filters.FilterOption;
import functions.Function0;
import functions.Function1;
import kotlin.Unit;

public final class ActionRunner implements Function0 {
    public final Function1 sink;
    public final FilterOption option;

    public ActionRunner(Function1 function1, FilterOption filterOption) {
        this.sink = function1;
        this.option = filterOption;
    }

    @Override
    public final Object invoke() {
        this.sink.invoke(this.option.type);
        return Unit.INSTANCE;
    }
}
