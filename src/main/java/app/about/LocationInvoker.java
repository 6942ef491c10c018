/*
 * Restart lambda that, when the Compose runtime calls it with a Composer, renders the stored
 * composable again with the arguments captured at construction. Kind 1 redraws a ticketing
 * location item, and any other kind redraws the About screen. The stored changed flags are passed
 * on with bit 1 set, through ChangedFlags.update.
 */
package app.about;

import app.compose.runtime.ChangedFlags;
import app.compose.runtime.Composer;
import app.filter.ui.TicketingLocationKt;

import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LocationInvoker implements Function2 {
    public final int changedBits;
    public final int kind;
    /**
     * The two constructors fill these shared fields differently, and invoke casts them back per
     * kind. For the About screen, subject is the label, detail the translation and callback the
     * Function1 event sink. For a ticketing location, subject is the location and detail and
     * callback are Function0 handlers.
     */
    public final Object subject;
    public final String name;
    public final Function0 action;
    public final Object detail;
    public final Function callback;

    public LocationInvoker(TicketingLocation ticketingLocation, String translate, Function0 onclick, Function0 on, Function0 kaena, int p$changed) {
        this.kind = 1;
        this.subject = ticketingLocation;
        this.name = translate;

        this.action = onclick;
        this.detail = on;
        this.callback = kaena;
        this.changedBits = p$changed;
    }

    public LocationInvoker(String title, String label, String translate, Function1 eventSink, Function0 coin, int p$changed) {
        this.kind = 0;
        this.name = title;
        this.subject = label;
        this.detail = translate;
        this.callback = eventSink;
        this.action = coin;
        this.changedBits = p$changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 1: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int p$changed1 = ChangedFlags.update(changedBits | 1);
                TicketingLocationKt.TicketingLocationItem((TicketingLocation) subject, name, action, (Function0) detail, (Function0) callback, composer, p$changed1);
                return Unit.INSTANCE;
            }
            default:{
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();

                int p$changed = ChangedFlags.update(changedBits | 1);
                AboutPage.AboutScreen(name, (String) subject, (String) detail, (Function1) callback, action, composer, p$changed);
                return Unit.INSTANCE;
            }
        }

    }
}
