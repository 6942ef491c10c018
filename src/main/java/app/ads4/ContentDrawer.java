/*
 * Draws a header gradient and a bottom painter behind a composable, then draws the content on top.
 * offset is how far the content has scrolled, and length is how far it still extends below the
 * bottom edge.
 */
package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.painter.Painter;

public final class ContentDrawer implements Function1<ContentDrawScope, Unit>
{
	public final int offset;
	public final SecondaryBackgroundOptions options;
	public final int length;

	public ContentDrawer(int offset, SecondaryBackgroundOptions options, int length)
	{
		this.offset = offset;
		this.options = options;
		this.length = length;
	}

	@Override
	public final Unit invoke(ContentDrawScope scope)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$onDrawWithContent");
		scope.getDrawContext().getCanvas();

		float offsetPx = offset;
		// The header is drawn only while offset is below its height, shifted up by offset: offset
		// 30 with a height of 100 covers y −30 to 70.
		if (offsetPx < options.getHeaderHeightPx())
		{
			float shift = -offsetPx;
			scope.getDrawContext().getTransform().translate(0f, shift);
			try
			{
				DrawCallsKt.drawRect(scope,
						options.getHeaderGradient(),
						0f, 0f,
						DrawCallsKt.width(scope),
						options.getHeaderHeightPx());
			}
			finally
			{
				// Restores the transform even if drawing throws.
				scope.getDrawContext().getTransform().translate(-0f, -shift);
			}
		}

		if (options.getFooterPainter() != null)
		{
			Painter painter = options.getFooterPainter();
			boolean sizeInRange = DrawCallsKt.width(scope) < DrawCallsKt.toPx(scope, SecondaryBackgroundKt.POINT_MAX_DP);

			if (sizeInRange)
			{
				// Width divided by the painter's aspect ratio: an intrinsic size of 200×100 gives
				// scale 2, so a width of 1080 yields scaledWidth 540.
				float scale = DrawCallsKt.intrinsicWidth(painter) / DrawCallsKt.intrinsicHeight(painter);
				float scaledWidth = DrawCallsKt.width(scope) / scale;
				int nextMax = 1000000;
				// length is capped at 1000000. With height 2000 and scaledWidth 540, length 0
				// gives realStart 1460, flush with the bottom edge; length 600 gives 2060, so
				// nothing is drawn.
				float realStart = DrawCallsKt.height(scope)
						+ (length > nextMax ? nextMax : length) - scaledWidth;
				if (realStart < DrawCallsKt.height(scope))
				{
					scope.getDrawContext().getTransform().translate(0f, realStart);
					try
					{
						DrawCallsKt.draw(painter,
								scope,
								DrawCallsKt.width(scope), scaledWidth,
								1f,
								null);
					} finally
					{
						scope.getDrawContext().getTransform().translate(-0f, -realStart);
					}
				}
			}
		}

		scope.drawContent();
		return Unit.INSTANCE;
	}
}
