/*
 * Performs one of two actions picked by kind. Kind 0 passes LinkType.BLOG to the payload listener,
 * and every other kind treats the payload as a ResultFragment, calls its w1 and then reports to
 * its host.
 */
package app.about;

import fragments.ResultFragment;

import gb.a_2;

import Ta.s_2;

public final class BlogAction implements a_2 {
    public final int kind;
    public final Object payload;

    public BlogAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((gb.l_2) this.payload).e(LinkType.BLOG);
                return s_2.a;
            default:
                ResultFragment resultFragment = (ResultFragment) this.payload;
                resultFragment.w1();
                b2.l_2 host = resultFragment.o0();
                // Only a host that implements ResultFragment.Callback gets onResult; a null host
                // or any other host is skipped.
                ResultFragment.Callback callback = host instanceof ResultFragment.Callback ? (ResultFragment.Callback) host : null;
                if (callback != null) {
                    callback.onResult();
                }
                return s_2.a;
        }
    }
}
