/*
 * Casts the argument to String first, so a non-String throws ClassCastException; the delegate's
 * result is discarded and Unit is returned instead.
 */
package app.ui.actions;

/** Forwards a String argument to the wrapped callback. */
public final class StringCallbackAdapter implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 delegate;

    public StringCallbackAdapter(kotlin.jvm.functions.Function1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
        this.delegate.invoke(str);
        return kotlin.Unit.INSTANCE;
    }
}
