/*
 * Starts a drag with only a shadow: null clip data, null local state and zero flags.
 */
package platform;

import android.view.View;

public final class DragHelper {
    public static boolean startDrag(View view, View.DragShadowBuilder builder) {
        return view.startDragAndDrop(null, builder, null, 0);
    }
}
