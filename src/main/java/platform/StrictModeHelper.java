/*
 * Two unrelated builder wrappers. One enables StrictMode detection of resource mismatches; the
 * other sets text alignment on a StaticLayout builder.
 */
package platform;

import android.os.StrictMode;
import android.text.Layout;
import android.text.StaticLayout;

public final class StrictModeHelper {
    public static void detectResourceMismatches(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void setLayoutAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }
}
