/*
 * Configures a keyframes animation from a base duration and a delay: the value is 0 at the delay,
 * rises linearly to 1 over one duration and falls linearly to 0 over the next, all within four
 * durations.
 */
package app.consent;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.KeyframesSpec;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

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
        Intrinsics.checkNotNullParameter(config, "$this$keyframes");
        int duration = this.duration;
        // For example, duration 300 and delay 100 give a 1200 ms span with keyframes of 0 at 100,
        // 1 at 400 and 0 at 700.
        config.setDurationMillis(duration * 4);
        Float start = Float.valueOf(0.0f);
        config.with(config.at(start, this.delay), EasingKt.getLinearEasing());
        config.with(config.at(Float.valueOf(1.0f), this.delay + duration), EasingKt.getLinearEasing());
        config.at(start, duration * 2 + this.delay);
        return Unit.INSTANCE;
    }
}
