/*
 * Reports whether the configuration's layout direction equals 1, the right-to-left value; the call
 * needs API 17.
 */
package app.layout;

import android.annotation.TargetApi;
import android.content.res.Resources;

public final class LayoutDirectionUtil {

    @TargetApi(17)
    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == 1;
    }
}
