/*
 * Sets a view's outline spot shadow color, which needs API level 28 or higher.
 */
package app.view.compat;

import android.view.View;

public final class ViewShadowHelper {
    public static void setOutlineShadowColor(int i, View view) {
        view.setOutlineSpotShadowColor(i);
    }
}
