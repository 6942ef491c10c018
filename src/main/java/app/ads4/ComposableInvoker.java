/*
 * Calls ProvideContentColor again with the captured color and content block, using the Composer it
 * is handed; the Integer argument is ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.Color;

public final class ComposableInvoker implements Function2<Composer, Integer, Unit>
{
	public final ComposableLambda block;
	public final Color colors;
	public final int changed;

	public ComposableInvoker(Color colors, ComposableLambda block, int changed)
	{
		this.colors = colors;
		this.block = block;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		// Sets the lowest bit of the stored changed mask and normalizes it with
		// updateChangedFlags; the result becomes the callee's changed argument.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		ContentColorKt.ProvideContentColor(this.colors, (Function2) this.block, composer, changed);
		return Unit.INSTANCE;
	}
}
