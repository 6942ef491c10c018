/*
 * Puts the node into a compositing layer, with no Paint for that layer.
 */
package platform;

import android.graphics.RenderNode;

public final class RenderNodeLayerHelper {
    public static void enableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(true, null);
    }
}
