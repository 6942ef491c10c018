/*
 * Stores the arguments of an AboutPage.AboutContent call and replays them when invoked with a
 * composer. The second argument must be a non-null Integer, because it is unboxed and then
 * ignored. The stored changed flags are passed on with their lowest bit set.
 */
package app.about;

import U.M0_2;

import gb.p_2;

import Ta.s_2;

public final class AboutContentLambda implements p_2 {
    public final String title;
    public final String subtitle;
    public final String link;
    public final gb.l_2 sink;
    public final int changed;

    public AboutContentLambda(String title, String subtitle, String link, gb.l_2 sink, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.sink = sink;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        U.l_2 composer = (U.l_2) value;
        ((Integer) obj).intValue();
        AboutPage.AboutContent(this.title, this.subtitle, this.link, this.sink, composer, M0_2.q(this.changed | 1));
        return s_2.a;
    }
}
