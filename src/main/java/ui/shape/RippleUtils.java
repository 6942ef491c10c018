/*
 * Color and state helpers for ripple effects. Ripple colors come from a tint list with doubled
 * alpha, state arrays are scanned for enabled plus focused, pressed or hovered, and a null color
 * list becomes a transparent one. The nested factory resolves a theme color and pairs it with an
 * inset oval mask in a RippleDrawable.
 */
package ui.shape;

import colors.ColorAlpha;
import listeners.ContextColors;
import theme.ThemeAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

public final class RippleUtils {
    public static final int[] ENABLED_PRESSED_STATE = new int[]{16842910, 16842919};
    public static final int[] FOCUSED_STATE = new int[]{16842908};
    public static final int[] PRESSED_STATE = new int[]{16842919};
    public static final int[] SELECTED_PRESSED_STATE = new int[]{16842913, 16842919}; // R.attr.state_selected, R.attr.state_pressed
    public static final int[] SELECTED_STATE = new int[]{16842913}; // R.attr.state_selected
    public static final String TAG = RippleUtils.class.getSimpleName();

    public static int getRippleColor(ColorStateList tint, int[] stateSet) {
        // A null tint gives color 0 and alpha 0; otherwise alpha is doubled and capped at 255, so
        // 64 becomes 128 and 200 becomes 255.
        int colorForState = tint != null ? tint.getColorForState(stateSet, tint.getDefaultColor()) : 0;
        return ColorAlpha.withAlpha(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static boolean isEnabledAndActive(int[] state) {
        boolean enabled = false;
        boolean active = false;
        // Order and repeats don't matter, and an empty array gives false; one active value
        // alongside enabled is enough.
        for (int s : state) {
            if (s == 16842910) { // R.attr.state_enabled
                enabled = true;

            } else if (s == 16842908 || s == 16842919 || s == 16843623) { // R.attr.state_focused | R.attr.state_pressed | R.attr.state_hovered
                active = true;
            }
        }
        return enabled && active;
    }

    public static ColorStateList ensureNonTransparent(ColorStateList colors) {
        // Only on API 22 to 27 does a transparent default paired with a visible enabled-pressed
        // color log a warning.
        if (colors != null && Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27
                && Color.alpha(colors.getDefaultColor()) == 0
                && Color.alpha(colors.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
            Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");

            return colors;
        } else {
            // Both branches return a non-null list unchanged; null becomes a single transparent
            // color, so the result is never null.
            return colors != null ? colors : ColorStateList.valueOf(0);
        }
    }

    public static final class RippleFactory {
        public static Drawable createRipple(Context context, int ringThickness) {
            return buildRippleDrawable(context, ringThickness);
        }

        private static Drawable buildRippleDrawable(Context context, int ringThickness) {
            GradientDrawable shape = new GradientDrawable();
            // -1 is opaque white, which makes the whole oval solid in the mask.
            shape.setColor(-1);
            shape.setShape(GradientDrawable.OVAL);

            InsetDrawable insetDrawable = new InsetDrawable(shape, ringThickness, ringThickness, ringThickness, ringThickness);

            ColorStateList fallbackColor = ColorStateList.valueOf(0);
            // theme attribute holding the ripple color
            TypedValue rippleColor = ThemeAttributes.resolve(context, 2130968869);
            // A resource reference loads a full state list, a raw value becomes a one-color list,
            // and an unresolved attribute gives null.
            ColorStateList color = rippleColor != null
                    ? (rippleColor.resourceId != 0
                       ? ContextColors.getColorStateList(context, rippleColor.resourceId)
                       : ColorStateList.valueOf(rippleColor.data))
                    : null;

            // With no content layer, the inset oval only masks the ripple; without a theme color
            // the ripple is transparent.
            return new RippleDrawable(color != null
                                              ? color
                                              : fallbackColor,
                                      null,
                                      insetDrawable);
        }
    }
}
