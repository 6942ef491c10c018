package app.about;

import gb.a_2;
import gb.l_2;

import Ta.s_2;

/**
 * Sends the privacy policy link to the sink.
 */
public final class PrivacyPolicyAction implements a_2 {
    public final l_2 sink;

    public PrivacyPolicyAction(l_2 sink) {
        this.sink = sink;
    }

    @Override
    public final Object a() {
        this.sink.e(LinkType.PRIVACY_POLICY);
        return s_2.a;
    }
}
