/*
 * Predicate that yields true only for the exact, case-sensitive string "link"; any other string
 * gives false.
 */
package app.consent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class LinkPredicate implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        return Boolean.valueOf(str.equals("link"));
    }
}
