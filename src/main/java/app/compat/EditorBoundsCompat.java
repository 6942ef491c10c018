/*
 * Static factory that returns a new, empty EditorBoundsInfo builder for the caller to fill in.
 */
package app.compat;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsCompat {
    public static EditorBoundsInfo.Builder createBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}
