/*
 * Sets up a StaticMapView from captured settings. It installs or clears the click and attribution
 * listeners depending on clickable, then hands the view the map data.
 */
package app.ads4;

import app.staticmap.StaticMapData;
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import listeners.AttributionClickListener;

public final class StaticMapViewUpdater implements Function1<StaticMapView, Unit>
{
	public final boolean clickable;
	public final StaticMapData data;
	public final Function0 onClick;
	public final Function2 onAttributionClick;

	public StaticMapViewUpdater(boolean clickable, StaticMapData data, Function0 onClick, Function2 onAttributionClick)
	{
		this.clickable = clickable;
		this.data = data;
		this.onClick = onClick;
		this.onAttributionClick = onAttributionClick;
	}

	@Override
	public final Unit invoke(StaticMapView staticMapView)
	{
		StaticMapView view = staticMapView;
		Intrinsics.checkNotNullParameter(view, "staticMapView");
		// When not clickable, listeners set earlier are cleared.
		if (clickable)
		{
			// Type 0 makes ClickDispatcher run onClick as a plain Function0 on each click.
			view.setOnClickListener(new ClickDispatcher(0, onClick));
			view.setAttributionClickListener(new AttributionClickListener(onAttributionClick));
		}
		else
		{
			view.setOnClickListener(null);
			// A null listener does not undo the clickable state that an earlier setOnClickListener
			// turned on, so it is reset here.
			view.setClickable(false);
			view.setAttributionClickListener(null);
		}

		// Runs in both branches, after the listeners are settled.
		view.setData(this.data);
		return Unit.INSTANCE;
	}
}
