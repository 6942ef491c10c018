/*
 * Zero-argument callback with two uses chosen by kind. It either sends the plan option for the
 * currently selected billing period to an event sink, or routes a schedule item and its change to
 * one of two handlers depending on whether the item has a schedule. The three untyped fields are
 * cast differently per kind, so their roles change between branches.
 */
package app.actions2;

import app.compose.runtime.MutableState;

import core.NoWhenBranchMatchedException;
import core.ResultCallback;

import functions.EventSink;
import functions.Function0;
import functions.Function2;

import schedule.ScheduleHost.Adapter.ScheduleItem;

import core.Unit;

public final class SelectedStateAction implements Function0 {
    public final int kind;
    public final Object receiver;
    public final ResultCallback callback;
    public final Object extra;

    public SelectedStateAction(Object obj, ResultCallback resultCallback, Object obj2, int i) {
        this.kind = i;
        this.receiver = obj;
        this.callback = resultCallback;
        this.extra = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Pick the plan option that belongs to the selected billing period
                PlanOption planOption;
                // The period is read when invoke runs, not at construction, so a later change of
                // selection is picked up. Ordinals 0 to 3 map to monthly, quarterly, halfYear and
                // yearly; for example, ordinal 2 yields the halfYear option.
                switch (((BillingPeriod) ((MutableState) this.extra).getValue()).ordinal()) {
                    case 0:
                        planOption = ((PlanSelections) this.receiver).monthly;
                        break;
                    case 1:
                        planOption = ((PlanSelections) this.receiver).quarterly;
                        break;
                    case 2:
                        planOption = ((PlanSelections) this.receiver).halfYear;
                        break;
                    case 3:
                        planOption = ((PlanSelections) this.receiver).yearly;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // A period with no option offered sends nothing.
                if (planOption != null) {
                    EventSink eventSink = (EventSink) this.callback;
                    eventSink.invoke(planOption);
                }
                return Unit.INSTANCE;
            default:
                ScheduleItem item = (ScheduleItem) this.receiver;
                if (item.scheduleRef.getSchedule() != null) {
                    ((Function2) this.callback).invoke(item, item.change);
                } else {
                    ((Function2) this.extra).invoke(item, item.change);
                }
                return Unit.INSTANCE;
        }
    }
}
