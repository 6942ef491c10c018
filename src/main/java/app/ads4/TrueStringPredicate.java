/*
 * Predicate that accepts every non-null string; a null argument throws instead of returning false.
 */
package app.ads4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TrueStringPredicate implements Function1<String, Boolean>
{
	/** @noinspection UnknownNullness*/
	@Override
	public final Boolean invoke(String it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
		return Boolean.TRUE;
	}
}
