/*
 * Holds every argument of one ShowItemCard call, including the icon, texts, checked and enabled
 * states and the two click callbacks, so the card can be composed again. Each invoke passes the
 * same values with flags derived from the stored value.
 */
package app.settings;

import app.kotlincore.Unit;

import android.graphics.drawable.Drawable;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.functions.Function0;
import app.functions.Function2;

public final class ItemRecomposeWrapper implements Function2 {

    public final Drawable icon;
    public final String title;
    public final String subtitle;
    public final boolean checked;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int changed;

    /**
     * The two booleans keep their order, checked then enabled; swapping them at a construction
     * site would not be caught by the types.
     */
    public ItemRecomposeWrapper(Drawable icon, String title, String subtitle, boolean checked, boolean enabled, Function0 onClick, Function0 onLongClick, int changed) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The second argument is only unboxed and then ignored. Setting the lowest bit of the
        // stored flags means a stored 2 goes in as 3 before updateChangedFlags.
        int updatedChangedFlags = BuildersKt.updateChangedFlags(this.changed | 1);
        ItemComposables.ShowItemCard(this.icon, this.title, this.subtitle, this.checked, this.enabled, this.onClick, this.onLongClick, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }

}
