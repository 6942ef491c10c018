/*
 * Two lambdas chosen by type. Type 0 draws a drawable, loaded through value as a Context, behind
 * the content. Any other type tests a RouteItem's id against the id of value as RouteData.
 */
package app.ads4;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.welrozo.RouteData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import routes.RouteItem;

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
				Intrinsics.checkNotNullParameter((q0.d_2) arg, "$this$drawBehind");
				o0.x_2 canvas = ((q0.d_2) arg).D0().a();
				Drawable vector = t1.a_2.a_3.b((Context) value, 2131231442);
				// Nothing is drawn when the drawable comes back null; otherwise its bounds start
				// at 0,0 and take the sizes n0.f_2.d and n0.f_2.b give for arg.i().
				if (vector != null)
				{
					vector.setBounds(new Rect(0, 0, (int) n0.f_2.d(((q0.d_2) arg).i()), (int) n0.f_2.b(((q0.d_2) arg).i())));
					vector.draw(o0.g_2.a(canvas));
				}

				return Unit.INSTANCE;
			}
			default:
			{
				RouteItem route = (RouteItem) arg;
				// areEqual uses equals and counts two nulls as equal.
				return Boolean.valueOf(Intrinsics.areEqual(route.getId(), ((RouteData) value).id));
			}
		}
	}
}
