/*
 * Rerun lambda for the RewardedAdsScreen composable. It stores every argument of one call, and
 * when Compose invokes it with a composer, it calls RewardedAdsScreen again with those values in
 * the same order. The constructor parameters must therefore line up with the composable's
 * parameters, because the four handlers and the timestamp are passed on untouched.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class ScreenUpdateLambda implements Function2 {
    public final boolean showHeader;
    public final boolean showFooter;
    public final boolean compact;
    public final int count;
    /**
     * The timestamp may be null and is forwarded as it is.
     */
    public final Long timestamp;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final int changedFlags;

    public ScreenUpdateLambda(
            boolean showHeader,
            boolean showFooter,
            boolean compact,
            int count,
            Long timestamp,
            Function0 onFirst,
            Function0 onSecond,
            Function0 onThird,
            Function0 onFourth,
            int changedFlags) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.compact = compact;
        this.count = count;
        this.timestamp = timestamp;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The changed int from the caller is ignored; the stored flags with bit 0 set go through
        // updateChangedFlags instead, so stored flags of 6 become 7.
        int q = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RewardedAdsScreenKt.RewardedAdsScreen(
                this.showHeader,
                this.showFooter,
                this.compact,
                this.count,
                this.timestamp,
                this.onFirst,
                this.onSecond,
                this.onThird,
                this.onFourth,
                composer,
                q);
        return Unit.INSTANCE;
    }
}
