/*
 * Compares two places by distance from a fixed origin and falls back to another comparator when
 * the origin is not valid or the distances are equal.
 */
package app.ui.mobilitystations;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;
import app.transit.simple.Location2;
import kotlin.jvm.internal.Intrinsics;
import transit.model.Place;
import geo.PlaceUtils;

public final class PlaceDistanceComparator implements Function2 {

    public final Location2 origin;

    public final Comparator fallback;

    public PlaceDistanceComparator(Location2 origin, Comparator fallback) {
        this.origin = origin;
        this.fallback = fallback;
    }

    // Orders places by distance from the origin, ties by the fallback comparator
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Place place = (Place) obj;
        Place place2 = (Place) obj2;
        Location2 origin = this.origin;
        int result = 0;
        // With an invalid origin result stays 0, so the fallback alone decides the order.
        if (PlaceUtils.isValid(origin)) {
            // Null places fail here only when the origin is valid.
            Intrinsics.checkNotNull(place);
            double distance = PlaceUtils.distance(origin, place);
            Intrinsics.checkNotNull(place2);
            // Nearer place first: distances of 80 and 120 give a negative result, so the first
            // place sorts ahead.
            result = Double.compare(distance, PlaceUtils.distance(origin, place2));
        }
        return result == 0 ? Integer.valueOf(this.fallback.compare(place, place2)) : Integer.valueOf(result);
    }
}
