/*
 * Rerun lambda for AdFreeCountdown: it keeps the timestamp, which may be null, and the flags, and
 * replays them with the composer it is given.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class SubscriptionLambda implements Function2 {
    public final Long timestamp;
    public final int changedFlags;

    public SubscriptionLambda(Long timestamp, int changedFlags) {
        this.timestamp = timestamp;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the stored flags count, with bit 0 forced on, so flags 0 become 1, and the incoming
        // int is ignored.
        int q = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RewardedAdsScreenKt.AdFreeCountdown(this.timestamp, composer, q);
        return Unit.INSTANCE;
    }
}
