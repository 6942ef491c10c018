/*
 * All twelve values are captured once in the constructor and are final, so every call to invoke
 * passes the same arguments. Only the composer comes from the call: the first argument is cast to
 * U.l_2. The second is cast to Number, which throws ClassCastException for other types, and its
 * value is then dropped. The two stored ints go through M0_2.q before being passed on, and the
 * call returns Ta.s_2.a.
 */
package app.ui.actions;

import U.M0_2;

import java.util.List;

/** Calls {@code ScreenContent.render} again with the captured arguments and change flags. */
public final class ScreenContentLambda implements gb.p_2 {
    public final String title;
    public final List items;
    public final List sections;
    public final String subtitle;
    public final gb.a_2 onClick;
    public final gb.l_2 onSelect;
    public final gb.a_2 onDismiss;
    public final gb.l_2 onValueChange;
    public final gb.a_2 onConfirm;
    public final gb.a_2 onCancel;
    public final int extraFlags;
    public final int flags;

    public ScreenContentLambda(String title, List items, List sections,
                               String subtitle, gb.a_2 onClick,
                               gb.l_2 onSelect, gb.a_2 onDismiss,
                               gb.l_2 onValueChange, gb.a_2 onConfirm,
                               gb.a_2 onCancel, int extraFlags, int flags) {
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
        U.l_2 composer = (U.l_2) c;
        ((Number) f).intValue();
        // The lowest bit of extraFlags is forced on before conversion, so 0 becomes 1 and 6
        // becomes 7, while an odd value is unchanged.
        int changed = M0_2.q(this.extraFlags | 1);
        // Unlike extraFlags, this value goes in without the lowest bit being set.
        int changed1 = M0_2.q(this.flags);
        String title = this.title;
        List items = this.items;
        List sections = this.sections;
        String subtitle = this.subtitle;
        gb.a_2 onClick = this.onClick;
        gb.l_2 onSelect = this.onSelect;
        gb.a_2 onDismiss = this.onDismiss;
        gb.l_2 onValueChange = this.onValueChange;
        gb.a_2 onConfirm = this.onConfirm;
        gb.a_2 onCancel = this.onCancel;
        app.ui.actions.ScreenContent.render(title, items, sections, subtitle, onClick, onSelect, onDismiss, onValueChange, onConfirm, onCancel, composer, changed, changed1);
        return Ta.s_2.a;
    }
}
