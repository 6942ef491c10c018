/*
 * Sets the node's horizontal translation in pixels without changing its bounds.
 */
package platform;

import android.graphics.RenderNode;

public final class RenderNodeTranslation {
    public static void setTranslationX(RenderNode node, float value) {
        node.setTranslationX(value);
    }
}
