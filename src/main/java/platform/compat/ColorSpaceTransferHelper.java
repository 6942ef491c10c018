/*
 * Passes seven transfer-curve coefficients, in the same order, straight to
 * ColorSpace.Rgb.TransferParameters for building a parametric RGB color space.
 */
package platform.compat;

import android.graphics.ColorSpace;

public final class ColorSpaceTransferHelper {

    public static ColorSpace.Rgb.TransferParameters createTransferParameters(
            double a, double b, double c,
            double d, double e, double f,
            double g
    ) {
        return new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
    }
}
