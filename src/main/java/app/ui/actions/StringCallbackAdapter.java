package app.ui.actions;

/** Forwards a String argument to the wrapped callback. */
public final class StringCallbackAdapter implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 delegate;

    public StringCallbackAdapter(kotlin.jvm.functions.Function1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object e(Object obj) {
        String str = (String) obj;
        // Fails fast if the String passed in is null.
        hb.k.f(str, "it");
        this.delegate.e(str);
        return kotlin.Unit.INSTANCE;
    }
}
