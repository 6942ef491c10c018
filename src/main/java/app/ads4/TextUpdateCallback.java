/*
 * Annotated-string builder callback that appends nothing; it only throws when the builder or the
 * string is null.
 */
package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.text.AnnotatedString;

public final class TextUpdateCallback implements Function2<AnnotatedString.Builder, String, Unit>
{
	@Override
	public final Unit invoke(AnnotatedString.Builder receiver, String it)
	{
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}
}
