package app.ui.actions;

/** Forwards a String argument to the wrapped callback. */
public final class StringCallbackAdapter implements gb.l_2 {
    public final gb.l_2 delegate;

    public StringCallbackAdapter(gb.l_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object e(Object obj) {
        String str = (String) obj;
        // Fails fast if the String passed in is null.
        hb.k.f(str, "it");
        this.delegate.e(str);
        return Ta.s_2.a;
    }
}
