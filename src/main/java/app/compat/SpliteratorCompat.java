/*
 * Static helpers: one builds a spliterator over an immutable collection, and the other clears an
 * EditorInfo's hint locales by setting the field to null.
 */
package app.compat;

import android.view.inputmethod.EditorInfo;

import com.google.android.gms.internal.play_billing.ImmutableCollection;

import java.util.Spliterator;
import java.util.Spliterators;

public final class SpliteratorCompat {
    public static Spliterator spliterator(ImmutableCollection collection) {
        // 1296 = IMMUTABLE | NONNULL | ORDERED
        return Spliterators.spliterator(collection, 1296);
    }

    public static void clearHintLocales(EditorInfo editorInfo) {
        editorInfo.hintLocales = null;
    }
}
