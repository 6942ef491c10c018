/*
 * A restart lambda that re-runs IconTextButtonContent with the captured modifier, text and click
 * callback on the Composer it is given.
 */
package app.filter.ui;

import androidx.compose.ui.Modifier;
import app.compose.runtime.RecomposeFlags;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;
import kotlin.Unit;

public final class TextComposableInvokeBinding implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final Function0 onClick;
    public final int changed;

    public TextComposableInvokeBinding(Modifier modifier, String str, Function0 function0, int i) {
        this.modifier = modifier;
        this.text = str;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is cast to Integer and null-checked through getClass, but its value
        // is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is added to the stored flags before they are normalized, so 8 becomes 9.
        int updateChangedFlags = RecomposeFlags.updateChangedFlags(this.changed | 1);
        String str = this.text;
        Function0 function0 = this.onClick;
        IconTextButtonKt.IconTextButtonContent(this.modifier, str, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
