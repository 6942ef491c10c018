/*
 * Zero-argument callback that hands one fixed announcement config to a stored one-argument sink
 * each time it runs, so a click can carry the config without its own lambda.
 */
package app.actions2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig;

import kotlin.Unit;

public final class AnnouncementSelectAction implements Function0 {
    public final Function1 onSelect;
    public final IapAnnouncementConfig config;

    public AnnouncementSelectAction(Function1 eventSink, IapAnnouncementConfig iapAnnouncementConfig) {
        this.onSelect = eventSink;
        this.config = iapAnnouncementConfig;
    }

    @Override
    public final Object invoke() {
        this.onSelect.invoke(this.config);
        return Unit.INSTANCE;
    }
}
