package app.about;

import fragments.ResultFragment;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 treats the payload as a link sink; any other kind treats it as a result fragment, so the
 * payload type must match the kind.
 */
public final class BlogAction implements Function0 {
    public final int kind;
    public final Object payload;

    public BlogAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(LinkType.BLOG);
                return Unit.INSTANCE;
            default:
                ResultFragment resultFragment = (ResultFragment) this.payload;
                resultFragment.w1();
                androidx.fragment.app.FragmentActivity host = resultFragment.o0();
                // The host only gets notified when it implements the callback; otherwise the
                // result is dropped silently.
                ResultFragment.Callback callback = host instanceof ResultFragment.Callback ? (ResultFragment.Callback) host : null;
                if (callback != null) {
                    callback.onResult();
                }
                return Unit.INSTANCE;
        }
    }
}
