/*
 * Sets a node's rotation about the X axis in degrees, or shifts its left and right bounds together
 * by a pixel amount.
 */
package platform;

import android.graphics.RenderNode;

public final class RenderNodeTransform {
    public static void setRotationX(RenderNode node, float value) {
        node.setRotationX(value);
    }

    /**
     * Unlike translation, this moves the node's stored bounds.
     */
    public static void shiftLeftAndRight(RenderNode node, int amount) {
        node.offsetLeftAndRight(amount);
    }
}
