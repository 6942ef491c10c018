/*
 * Calls PlaceHelpers.MapLayout again with the captured modifier, point and place, using the
 * Composer it is handed; the Integer argument is ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import geo.GeoPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import transit.model.Place;

public final class MapLayoutInvoker implements Function2<Composer, Integer, Unit>
{
	public final Modifier modifier;
	public final int changed;
	public final Place place;
	public final GeoPoint point;

	public MapLayoutInvoker(Modifier modifier, GeoPoint point, Place place, int changed)
	{
		this.modifier = modifier;
		this.point = point;
		this.place = place;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		// Sets the lowest bit of the stored mask and normalizes it with updateChangedFlags before
		// passing it on.
		int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
		GeoPoint point = this.point;
		Place place = this.place;
		PlaceHelpers.MapLayout(modifier, point, place, composer, updatedChanged);
		return Unit.INSTANCE;
	}
}
