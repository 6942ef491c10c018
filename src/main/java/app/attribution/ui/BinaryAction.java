/*
 * A two-argument callback whose $count picks one of three static calls. It casts the first
 * argument to U.l_2 and passes it on, and it ignores the second argument. Each branch forwards the
 * stored first value, second value and callback, with M0_2.q(changed | 1) as the last argument.
 */
package app.attribution.ui;

import U.M0_2;

import app.home.region.SettingsRows;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import trips.TripComponents;

public final class BinaryAction implements Function2 {
    public final int $count;
    public final Function0 callback;
    public final Object first;
    public final int changed;
    public final Object second;

    /**
     * Note the parameter order: i becomes changed and i2 becomes $count. The String lands in
     * second, which suits the ActionRow and TransitTrips branches.
     */
    public BinaryAction(Object obj, String str, Function0 function0, int i, int i2) {
        this.$count = i2;
        this.first = obj;
        this.second = str;
        this.callback = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$count;
        U.l_2 composer = (U.l_2) obj;
        switch (i) {
            case 0:
                // The lowest bit of changed is set before the call, for example a stored 6 becomes
                // 7.
                int i2 = M0_2.q(this.changed | 1);
                AttributionList.AttributionsList((List) this.first, this.callback, (Function1) this.second, composer, i2);
                return Unit.INSTANCE;
            case 1:
                int i3 = M0_2.q(this.changed | 1);
                SettingsRows.ActionRow((t0.a_2) this.first, (String) this.second, this.callback, composer, i3);
                return Unit.INSTANCE;
            // Any $count other than 0 or 1 arrives here. The stored first value must then be an
            // androidx.compose.ui.d_2 and the second a String, or the casts throw
            // ClassCastException.
            default:
                int i4 = M0_2.q(this.changed | 1);
                String str = (String) this.second;
                Function0 function0 = this.callback;
                TripComponents.TransitTrips((androidx.compose.ui.d_2) this.first, str, function0, composer, i4);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor serves the list branch only. It fixes $count at 0 and stores the Function1
     * in second, which case 0 casts back.
     */
    public BinaryAction(List list, Function0 callback, Function1 function1, int i) {
        this.$count = 0;
        this.first = list;
        this.callback = callback;
        this.second = function1;
        this.changed = i;
    }
}
