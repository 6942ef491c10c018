/*
 * Calls PlaceMapContent.StaticMap again with the captured modifier, map data, click callbacks and
 * clickable flag, using the Composer it is handed; the Integer argument is ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.staticmap.StaticMapData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** @noinspection UnnecessaryLocalVariable*/
public final class PlaceMapComposable implements Function2<Composer, Integer, Unit>
{
	public final Modifier modifier;
	public final StaticMapData data;
	public final Function0 onClick;
	public final Function2 onAttributionClick;
	public final boolean clickable;
	/**
	 * Change mask from the original call; invoke sets its lowest bit and normalizes it with
	 * updateChangedFlags, leaving the field unchanged.
	 */
	public final int changed;

	public PlaceMapComposable(Modifier modifier, StaticMapData data, Function0 onClick, Function2 onAttributionClick, boolean clickable, int changed)
	{
		this.modifier = modifier;
		this.data = data;
		this.onClick = onClick;
		this.onAttributionClick = onAttributionClick;
		this.clickable = clickable;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

		Function2 onAttributionClick = this.onAttributionClick;
		boolean clickable = this.clickable;
		// Arguments follow StaticMap's parameter order, with the composer and the normalized mask
		// last.
		PlaceMapContent.StaticMap(
				this.modifier,
				this.data, this.onClick,
				onAttributionClick,
				clickable, composer, changed);
		return Unit.INSTANCE;
	}
}
