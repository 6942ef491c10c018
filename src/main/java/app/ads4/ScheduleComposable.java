/*
 * Calls Validators.ScheduleList again with the captured state, expanded flag, selection callback
 * and content block, using the Composer it is handed; the Integer argument is ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.compose.Validators;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleComposable implements Function2<Composer, Integer, Unit>
{
	public final G.C_2 state;
	public final boolean expanded;
	public final Function1 onSelect;
	public final c0.a_2 contentBlock;
	public final int changed;

	public ScheduleComposable(
			G.C_2 state,
			boolean expanded,
			Function1 onSelect,
			c0.a_2 contentBlock,
			int changed)
	{
		this.state = state;
		this.expanded = expanded;
		this.onSelect = onSelect;
		this.contentBlock = contentBlock;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		// Sets the lowest bit of the stored mask and normalizes it with updateChangedFlags; the
		// field itself stays as captured.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

		c0.a_2 contentBlock = this.contentBlock;
		// The composer and the normalized mask go last.
		Validators.ScheduleList(this.state, this.expanded,
				onSelect, contentBlock, composer, changed);
		return Unit.INSTANCE;
	}
}
