package app.about;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;

/**
 * Deferred recomposition of AboutContent with the captured texts and link sink. The changed flags
 * are ORed with 1 before RecomposeScopeImplKt.updateChangedFlags.
 */
public final class AboutContentLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String link;
    public final Function1 sink;
    public final int changed;

    public AboutContentLambda(String title, String subtitle, String link, Function1 sink, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.sink = sink;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        Composer composer = (Composer) value;
        ((Integer) obj).intValue();
        AboutPage.AboutContent(this.title, this.subtitle, this.link, this.sink, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
