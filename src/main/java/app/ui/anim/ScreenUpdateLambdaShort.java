/*
 * Rerun lambda for the RewardedAdsContent composable. It keeps one call's arguments and replays
 * them with a fresh composer whenever invoked. The field order must match the composable's
 * parameters, since the two handlers and the nullable timestamp are passed through unchanged.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class ScreenUpdateLambdaShort implements Function2 {
    public final boolean showHeader;
    public final boolean showFooter;
    public final int count;
    public final Long timestamp;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final int changedFlags;

    public ScreenUpdateLambdaShort(
            boolean showHeader,
            boolean showFooter,
            int count,
            Long timestamp,
            Function0 onFirst,
            Function0 onSecond,
            int changedFlags) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.count = count;
        this.timestamp = timestamp;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The caller's changed int is discarded and the stored flags with bit 0 forced on are
        // used, so flags 2 become 3.
        int q = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RewardedAdsScreenKt.RewardedAdsContent(
                this.showHeader,
                this.showFooter,
                this.count,
                this.timestamp,
                this.onFirst,
                this.onSecond,
                composer,
                q);
        return Unit.INSTANCE;
    }
}
