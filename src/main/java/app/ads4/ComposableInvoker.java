package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays a block with its colors when the scope recomposes; the low changed bit is forced on.
 */
public final class ComposableInvoker implements Function2<Composer, Integer, Unit>
{
	public final c0.a_2 block;
	public final o0.B_2 colors;
	public final int changed;

	public ComposableInvoker(o0.B_2 colors, c0.a_2 block, int changed)
	{
		this.colors = colors;
		this.block = block;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		B.i_2.a(this.colors, this.block, composer, changed);
		return Unit.INSTANCE;
	}
}
