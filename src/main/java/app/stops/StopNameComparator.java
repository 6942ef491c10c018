/*
 * Comparator that sorts Stop objects nearest first by their distance from a fixed origin. Ties are
 * broken by name using a Collator for the default locale.
 */
package app.stops;

import geo.PlaceUtils;
import app.transit.simple.Location2;

import java.text.Collator;
import java.util.Comparator;

import transit.model.Stop;

public final class StopNameComparator implements Comparator {
    public final Collator collator;
    public final Location2 origin;

    public StopNameComparator(Location2 origin) {
        this.origin = origin;
        this.collator = Collator.getInstance();
    }

    // Orders stops by distance from the origin, then by name.
    @Override
    public final int compare(Object obj, Object obj2) {
        Stop stop = (Stop) obj;
        Stop stop2 = (Stop) obj2;
        Location2 location = this.origin;
        double distance1 = PlaceUtils.distance(stop, location);
        double distance2 = PlaceUtils.distance(stop2, location);
        // Distances are compared rather than subtracted, so even tiny differences give -1 or 1.
        // Only stops at exactly equal distances fall through to the name comparison.
        if (distance1 < distance2) {
            return -1;
        }
        if (distance1 > distance2) {
            return 1;
        }
        return this.collator.compare(stop.getName(), stop2.getName());
    }
}
