/*
 * Static wrappers that pass their arguments unchanged to RenderNode.setAmbientShadowColor, whose
 * color is a packed ARGB int, and to AudioAttributes.Builder.setAllowedCapturePolicy.
 */
package platform;

import android.graphics.RenderNode;
import android.media.AudioAttributes;

public final class AudioAttributesHelper {
    public static void setAmbientShadowColor(RenderNode node, int color) {
        node.setAmbientShadowColor(color);
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
