/*
 * Body for a DisposableEffect. It adds listener to the point and to the place wherever each is a
 * ListenerSource, updates state from them, and returns a PlaceEffectHandle built from the same
 * point, listener and place.
 */
package app.ads4;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import geo.GeoPoint;
import geo.ListenerSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import transit.model.Place;

public final class PlaceEffectDisposer implements Function1<DisposableEffectScope, PlaceEffectHandle>
{
	public final GeoPoint point;
	public final PlaceListener listener;
	public final Place place;
	public final MutableState state;

	public PlaceEffectDisposer(
			GeoPoint point,
			PlaceListener listener,
			Place place,
			MutableState state
	)
	{
		this.point = point;
		this.listener = listener;
		this.place = place;
		this.state = state;
	}

	@Override
	public final PlaceEffectHandle invoke(DisposableEffectScope scope)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$DisposableEffect");
		GeoPoint currentPoint = point;
		// A null point, or one that is not a source, fails the instanceof test and is skipped; the
		// place is handled the same way.
		ListenerSource pointSource = currentPoint instanceof ListenerSource ? (ListenerSource) currentPoint : null;
		if (pointSource != null) pointSource.addListener(listener);
		ListenerSource placeSource = place instanceof ListenerSource ? (ListenerSource) place : null;
		if (placeSource != null) placeSource.addListener(listener);
		PlaceHelpers.updatePlaceState(currentPoint, place, state);
		// The handle carries the exact objects the listener was added to.
		return new PlaceEffectHandle(currentPoint, listener, place);
	}
}
