package app.consent;

public final class RetryActionHandler implements gb.l_2 {

    public final gb.a_2 onRetry;

    public RetryActionHandler(gb.a_2 onRetry) {
        this.onRetry = onRetry;
    }

    @Override
    public final Object e(Object str) {
        hb.k.f((String) str, "it");
        // The tag's text is ignored; any tag triggers a retry.
        this.onRetry.a();
        return Ta.s_2.a;
    }
}
