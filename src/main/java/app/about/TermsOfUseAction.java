package app.about;

import gb.a_2;
import gb.l_2;

import Ta.s_2;

/**
 * Sends the terms of use link to the sink.
 */
public final class TermsOfUseAction implements a_2 {
    public final l_2 sink;

    public TermsOfUseAction(l_2 sink) {
        this.sink = sink;
    }

    @Override
    public final Object a() {
        this.sink.e(LinkType.TERMS_OF_USE);
        return s_2.a;
    }
}
