/*
 * Returns the platform's default system pointer icon for the given context.
 */
package platform;

import android.content.Context;
import android.view.PointerIcon;

public final class PointerIconHelper {
    public static PointerIcon systemPointerIcon(Context ctx) {
        return PointerIcon.getSystemIcon(ctx, PointerIcon.TYPE_DEFAULT);
    }
}
