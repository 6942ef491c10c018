package app.consent;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.KeyframesSpec;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * The constructor takes duration before delay, the reverse of the field order.
 */
public final class KeyframeSpec implements Function1 {
    public final int delay;
    public final int duration;

    public KeyframeSpec(int duration, int delay) {
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public final Object invoke(Object obj) {
        KeyframesSpec.KeyframesSpecConfig config = (KeyframesSpec.KeyframesSpecConfig) obj;
        hb.k.f(config, "$this$keyframes");
        int duration = this.duration;
        // The total length is four durations. With duration 300 and delay 100 it is 1200, with 0
        // at 100, 1 at 400 and 0 at 700.
        config.a = duration * 4;
        Float start = Float.valueOf(0.0f);
        config.a(this.delay, start).b = EasingKt.getLinearEasing();
        config.a(this.delay + duration, Float.valueOf(1.0f)).b = EasingKt.getLinearEasing();
        config.a(duration * 2 + this.delay, start);
        return Unit.INSTANCE;
    }
}
