/*
 * Calls getSafeInsetBottom on the given DisplayCutout and discards the value it returns.
 */
package consent;

import android.view.DisplayCutout;

public final class DisplayCutoutHelper {
    public static void readSafeInsetBottom(final DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }
}
