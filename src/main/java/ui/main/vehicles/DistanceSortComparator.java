/*
 * Orders vehicle list items by distance from a location, returning a boxed Integer that
 * IntComparatorAdapter unwraps. Items with coordinates come before those without. Items that both
 * have coordinates are ordered by distance. Ties, an invalid location and pairs with no
 * coordinates are decided by the fallback comparator.
 */
package ui.main.vehicles;

import kotlin.jvm.functions.Function2;
import geo.PlaceUtils;
import kotlin.jvm.internal.Intrinsics;
import app.transit.simple.Location2;
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;

import java.util.Comparator;

public final class DistanceSortComparator implements Function2 {
    public final Location2 location;
    public final Comparator fallback;

    public DistanceSortComparator(Location2 location, Comparator fallbackComparator) {
        this.location = location;
        this.fallback = fallbackComparator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        VehicleListItem a = (VehicleListItem) obj;
        VehicleListItem b = (VehicleListItem) obj2;
        if (a.hasCoordinates() != b.hasCoordinates()) {
            // Arguments are swapped so items with coordinates sort first: a with and b without
            // gives Boolean.compare(false, true), which is -1.
            return Boolean.compare(b.hasCoordinates(), a.hasCoordinates());
        }
        if (a.hasCoordinates() && b.hasCoordinates()) {
            Location2 location = this.location;
            // An invalid location leaves i at 0, so the fallback comparator decides the order.
            if (PlaceUtils.isValid(location)) {
                Double dlat = a.lastKnownLat;
                Intrinsics.checkNotNull(dlat);
                Double dlng = a.lastKnownLon;
                Intrinsics.checkNotNull(dlng);
                // location.y goes in the same argument position as the item's latitude, and
                // location.x in the same position as its longitude.
                double dist1 = PlaceUtils.distance(location.y, location.x, dlat.doubleValue(), dlng.doubleValue());
                Double dlat2 = b.lastKnownLat;
                Intrinsics.checkNotNull(dlat2);
                Double dlng2 = b.lastKnownLon;
                Intrinsics.checkNotNull(dlng2);
                double dist2 = PlaceUtils.distance(location.y, location.x, dlat2.doubleValue(), dlng2.doubleValue());
                i = Double.compare(dist1, dist2);
            } else {
                i = 0;
            }
            // Equal distances are broken by the fallback comparator.
            if (i == 0) {
                return fallback.compare(a, b);
            }
            return i;
        } else {
            return fallback.compare(a, b);
        }
    }
}
