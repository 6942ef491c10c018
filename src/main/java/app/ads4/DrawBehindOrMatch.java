package app.ads4;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.welrozo.RouteData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import routes.RouteItem;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.core.content.ContextCompat;

/**
 * Two unrelated behaviours chosen by type: 0 draws a drawable behind content, any other type
 * compares route ids.
 */
public final class DrawBehindOrMatch implements Function1
{
	public final int type;
	public final Object value;

	public DrawBehindOrMatch(int type, Object value)
	{
		this.type = type;
		this.value = value;
	}

	/** @noinspection MethodDoesntCallSuperMethod*/
	@Override
	public final Object invoke(Object arg)
	{
		switch (type)
		{
			case 0:
			{
				Intrinsics.checkNotNullParameter((DrawScope) arg, "$this$drawBehind");
				Canvas canvas = ((DrawScope) arg).getDrawContext().getCanvas();
				// The value must be a Context when type is 0; a missing drawable just skips
				// drawing.
				Drawable vector = ContextCompat.getDrawable((Context) value, 2131231442);
				if (vector != null)
				{
					// The drawable is stretched to the full drawing area, truncated to whole
					// pixels.
					vector.setBounds(new Rect(0, 0, (int) Size.getWidth-impl(((DrawScope) arg).i()), (int) Size.getHeight-impl(((DrawScope) arg).i())));
					vector.draw(AndroidCanvas_androidKt.getNativeCanvas(canvas));
				}

				return Unit.INSTANCE;
			}
			default:
			{
				// For other types the argument must be a RouteItem and the value a RouteData, or
				// the cast fails.
				RouteItem route = (RouteItem) arg;
				return Boolean.valueOf(Intrinsics.areEqual(route.getId(), ((RouteData) value).id));
			}
		}
	}
}
