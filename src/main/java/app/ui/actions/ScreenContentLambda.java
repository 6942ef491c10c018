package app.ui.actions;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

/** Calls {@code ScreenContent.render} again with the captured arguments and change flags. */
public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final List items;
    public final List sections;
    public final String subtitle;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final int extraFlags;
    public final int flags;

    public ScreenContentLambda(String title, List items, List sections,
                               String subtitle, kotlin.jvm.functions.Function0 onClick,
                               kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onDismiss,
                               kotlin.jvm.functions.Function1 onValueChange, kotlin.jvm.functions.Function0 onConfirm,
                               kotlin.jvm.functions.Function0 onCancel, int extraFlags, int flags) {
        this.title = title;
        this.items = items;
        this.sections = sections;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onValueChange = onValueChange;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.extraFlags = extraFlags;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object c, Object f) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) c;
        ((Number) f).intValue();
        // The low bit is set on the first flags value only; the second is passed on as is.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags);
        String title = this.title;
        List items = this.items;
        List sections = this.sections;
        String subtitle = this.subtitle;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        kotlin.jvm.functions.Function1 onSelect = this.onSelect;
        kotlin.jvm.functions.Function0 onDismiss = this.onDismiss;
        kotlin.jvm.functions.Function1 onValueChange = this.onValueChange;
        kotlin.jvm.functions.Function0 onConfirm = this.onConfirm;
        kotlin.jvm.functions.Function0 onCancel = this.onCancel;
        // Calls render again with the same arguments, passing the composer from invoke and the
        // flags computed above.
        app.ui.actions.ScreenContent.render(title, items, sections, subtitle, onClick, onSelect, onDismiss, onValueChange, onConfirm, onCancel, composer, changed, changed1);
        return kotlin.Unit.INSTANCE;
    }
}
