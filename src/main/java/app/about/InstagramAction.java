package app.about;

import gb.a_2;
import gb.l_2;

import Ta.s_2;

/**
 * Sends the Instagram link to the sink.
 */
public final class InstagramAction implements a_2 {
    public final l_2 sink;

    public InstagramAction(l_2 sink) {
        this.sink = sink;
    }

    @Override
    public final Object a() {
        this.sink.e(LinkType.INSTAGRAM);
        return s_2.a;
    }
}
