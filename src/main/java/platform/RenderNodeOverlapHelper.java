/*
 * Marks the node as having overlapping content, the reverse of
 * RenderNodeCompat.disableOverlappingRendering.
 */
package platform;

import android.graphics.RenderNode;

public final class RenderNodeOverlapHelper {
    public static void enableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }
}
