/*
 * Replays AboutPage.SettingsRow with the stored title and summary resource ids and click action
 * when invoked with a composer. The second argument must unbox as an Integer and is then ignored,
 * and changed is passed on with its lowest bit set.
 */
package app.about;

import U.M0_2;
import U.l_2;

import gb.a_2;
import gb.p_2;

import Ta.s_2;

public final class SettingsRowLambda implements p_2 {
    public final int titleRes;
    public final int summaryRes;
    public final a_2 onClick;
    public final int changed;

    public SettingsRowLambda(int titleRes, int summaryRes, a_2 onClick, int changed) {
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        l_2 composer = (l_2) value;
        ((Integer) obj).intValue();
        AboutPage.SettingsRow(this.titleRes, this.summaryRes, this.onClick, composer, M0_2.q(this.changed | 1));
        return s_2.a;
    }
}
