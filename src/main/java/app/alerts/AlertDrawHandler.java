/*
 * Two one-argument callbacks share this class, and the id picks one. Id 0 handles a tap on a
 * service alert: it logs the click and, if the alert has a web URL, opens that URL in the in-app
 * browser over the owning alerts fragment's activity. Any other id is a drawBehind body that
 * paints a blurred shadow of the options' shape. It draws the shape's outline with a fully
 * transparent fill and a shadow layer, and it shifts the canvas by the shadow offset while
 * drawing.
 */
package app.alerts;

import androidx.compose.ui.unit.DensityKt;

import analytics.Analytics;

import android.net.Uri;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import androidx.fragment.app.FragmentActivity;

import app.ads4.CustomShadowOptions;

import app.browser.InAppBrowser;

import app.transit.data.ServiceAlert;

import colors.ColorFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.OutlineKt;
import androidx.compose.ui.graphics.Paint;
import androidx.compose.ui.graphics.AndroidPaint_androidKt;
import androidx.compose.ui.graphics.Canvas;

public final class AlertDrawHandler implements Function1 {
    public final int id;
    public final Object owner;

    public AlertDrawHandler(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.id) {
            case 0:
                {
                    ServiceAlert serviceAlert = (ServiceAlert) arg;
                    Intrinsics.checkNotNullParameter(serviceAlert, "serviceAlert");
                    Analytics.INSTANCE.onListItemClick("service_alert");
                    // An alert without a web URL is only logged; nothing is opened.
                    if (serviceAlert.getHasWebUrl()) {
                        FragmentActivity activity = ((AlertsFragment) this.owner).requireActivity();
                        Uri uri = Uri.parse(serviceAlert.getUrl());
                        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                        InAppBrowser.INSTANCE.open(activity, uri);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    DrawScope drawScope = (DrawScope) arg;
                    Intrinsics.checkNotNullParameter(drawScope, "$this$drawBehind");
                    CustomShadowOptions options = (CustomShadowOptions) this.owner;
                    Canvas canvas = drawScope.getDrawContext().getCanvas();
                    float alpha = options.getAlpha();
                    long color = ShadowDrawing.shadowColor(options);
                    int shadowColor = ColorFactory.toArgb(ColorFactory.copy(alpha, color));
                    // The fill is the shadow colour with alpha 0, so the shape itself stays
                    // invisible and only the shadow layer set below shows.
                    int transparentColor = ColorFactory.toArgb(ColorFactory.copy(0.0F, color));
                    Paint paint = AndroidPaint_androidKt.Paint();
                    android.graphics.Paint frameworkPaint = paint.asFrameworkPaint();
                    frameworkPaint.setColor(transparentColor);
                    // Dp to px as Density.toPx does it: the value times the density.
                    float blur = drawScope.getDensity() * ShadowDrawing.blurRadius(options);
                    // the offset packs x in the high and y in the low 32 bits
                    long offset = ShadowDrawing.shadowOffset(options);
                    // The shift by 32 recovers x's raw float bits; with x = 2 dp and density 3,
                    // offsetX becomes 6 px.
                    int offsetXBits = (int) (offset >> 32);
                    float offsetX = drawScope.getDensity() * Float.intBitsToFloat(offsetXBits);
                    // Masking with 0xffffffff keeps the low 32 bits, which hold y's float bits.
                    int offsetYBits = (int) (offset & 0xffffffffL);
                    frameworkPaint.setShadowLayer(blur, offsetX, drawScope.getDensity() * Float.intBitsToFloat(offsetYBits), shadowColor);
                    LayoutDirection layoutDirection = drawScope.getLayoutDirection();
                    // The outline is built with the draw scope's density and a font scale of 1.
                    Density density = DensityKt.Density(drawScope.getDensity(), 1.0F);
                    Outline outline = ShadowDrawing.createOutline(options.getShape(), drawScope, layoutDirection, density);
                    float translateY = drawScope.getDensity() * Float.intBitsToFloat(offsetYBits);
                    float translateX = drawScope.getDensity() * Float.intBitsToFloat(offsetXBits);
                    // The canvas is moved by the same pixel offset that is used for the shadow
                    // layer, so the outline is drawn shifted too.
                    drawScope.getDrawContext().getTransform().translate(translateX, translateY);
                    try {
                        OutlineKt.drawOutline(canvas, outline, paint);
                    } finally {
                        // The finally block undoes the translation even if drawing throws, so
                        // later drawing in this scope is not left shifted.
                        drawScope.getDrawContext().getTransform().translate(-translateX, -translateY);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
