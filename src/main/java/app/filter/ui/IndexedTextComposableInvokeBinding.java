/*
 * A restart lambda for one of two composables, picked by index. 0 re-runs TitleTextContent with a
 * Modifier and a String, and any other index re-runs OptionButton with OptionData and a click
 * callback. The Integer argument is only touched as a null check or unboxing, and first and second
 * are cast per branch.
 */
package app.filter.ui;

import androidx.compose.ui.Modifier;
import app.compose.runtime.RecomposeFlags;
import app.compose.runtime.Composer;
import app.ui.controls.OptionButtonKt;
import functions.Function0;
import functions.Function2;
import kotlin.Unit;
import options.OptionData;

public final class IndexedTextComposableInvokeBinding implements Function2 {
    public final int index;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * The argument order is flags, index, first, second.
     */
    public IndexedTextComposableInvokeBinding(int flags, int i, final Object obj, final Object obj2) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
        this.changed = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        Composer composer = (Composer) obj;
        Integer number = (Integer) obj2;
        switch (i) {
            case 0:
                number.getClass();
                // ORing with 1 sets bit 0 of the stored flags before they are normalized and
                // passed on. A stored 2 becomes 3.
                int updateChangedFlags = RecomposeFlags.updateChangedFlags(this.changed | 1);
                String str = (String) this.second;
                TitleTextKt.TitleTextContent((Modifier) this.first, str, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                number.intValue();
                int updateChangedFlags2 = RecomposeFlags.updateChangedFlags(this.changed | 1);
                OptionButtonKt.OptionButton((OptionData) this.first, (Function0) this.second, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
