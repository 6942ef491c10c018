/*
 * Holds overlay settings read once from the theme of the given Context, plus the display density.
 * The values are fixed at construction.
 */
package app.layout.metrics;

import theme.ThemeAttrs;

import android.content.Context;

import app.flow.context.ViewTintUtils;

public final class MetricsConfig {
    /**
     * Math.round of 5.1000000000000005 gives 5.
     */
    public static final int ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005);

    public final boolean overlayEnabled;

    public final int overlayColor;

    public final int overlayAccentColor;
    public final float displayDensity;

    public final int surfaceColor;

    public MetricsConfig(Context context) {
        // Each attribute falls back to false or 0 when the theme lacks it, so such a theme yields
        // overlayEnabled false and zero colors.
        boolean enabled = ThemeAttrs.resolveBoolean(context, 2130969056, false);
        int color = ViewTintUtils.getColor(context, 2130969055, 0);
        int accentColor = ViewTintUtils.getColor(context, 2130969054, 0);
        int surface = ViewTintUtils.getColor(context, 2130968912, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = enabled;
        this.overlayColor = color;
        this.overlayAccentColor = accentColor;
        this.surfaceColor = surface;
        this.displayDensity = density;
    }
}
