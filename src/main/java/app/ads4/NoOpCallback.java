/*
 * Text layout callback that ignores its result and only throws when given null.
 */
package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.text.TextLayoutResult;

public final class NoOpCallback implements Function1<TextLayoutResult, Unit>
{
	@Override
	public final Unit invoke(TextLayoutResult it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}
}
