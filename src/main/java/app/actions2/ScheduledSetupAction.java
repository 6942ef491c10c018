/*
 * Zero-argument callback that passes a stored schedule target, time and enabled switch to
 * ScheduleSetups.scheduleAt when run.
 */
package app.actions2;

import setup.ScheduleSetups;
import setup.ScheduleTarget;

import functions.Function0;

import core.Unit;

public final class ScheduledSetupAction implements Function0 {
    public final int kind;
    public final ScheduleTarget target;
    public final long time;
    public final boolean enabled;

    /**
     * The constructor takes kind last, after target, time and enabled.
     */
    public ScheduledSetupAction(ScheduleTarget scheduleTarget, long j, boolean z, int i) {
        this.kind = i;
        this.target = scheduleTarget;
        this.time = j;
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call with the same three values, so kind does not change
        // what invoke does.
        switch (this.kind) {
            case 0:
                ScheduleSetups.scheduleAt(this.target, this.time, this.enabled);
                return Unit.INSTANCE;
            default:
                ScheduleSetups.scheduleAt(this.target, this.time, this.enabled);
                return Unit.INSTANCE;
        }
    }
}
