/*
 * Orders Place results for a search query: first by how the query matches the name, then by stop
 * count, then by Collator order of names. The comparator is raw, so every element must be a Place.
 */
package hu.torsalor.menetrend.helpers.transit;

import kotlin.text.StringsKt;

import java.text.Collator;
import java.util.Comparator;

import transit.model.Place;

import app.transit.data.StopGroup;

public final class PlaceNameComparator implements Comparator {

    public final String query;
    public final Collator collator;

    public PlaceNameComparator(String query, Collator collator) {
        this.query = query;
        this.collator = collator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Place a = (Place) lhs;
        Place b = (Place) rhs;
        // The two searches differ: these use case-insensitive indexOf, while the next pair use
        // TextSearch; each returns 0 for a match at the start and a positive index for a later
        // one.
        int aCheck1 = StringsKt.indexOf(a.getName(), query, 0, true);
        int bCheck1 = StringsKt.indexOf(b.getName(), query, 0, true);
        int aCheck2 = TextSearch.indexOf(0, a.getName(), query);
        int bCheck2 = TextSearch.indexOf(0, b.getName(), query);

        // Level 0 means the name starts with the query ignoring case, 1 a TextSearch match at
        // index 0, 2 a case-insensitive match later in the name, 3 a later TextSearch match, and 4
        // no match. Lower levels sort first, so for the query par, Park St at level 0 precedes Old
        // Park Rd, which cannot reach 0.
        int aLevel = (aCheck1 == 0) ? 0 : ((aCheck2 == 0) ? 1 : ((aCheck1 > 0) ? 2 : (aCheck2 > 0) ? 3 : 4));
        int bLevel = (bCheck1 == 0) ? 0 : ((bCheck2 == 0) ? 1 : ((bCheck1 > 0) ? 2 : (bCheck2 > 0) ? 3 : 4));

        if (aLevel != bLevel) {
            return Integer.compare(aLevel, bLevel);
        }

        StopGroup abstractStopA = (a instanceof StopGroup) ? (StopGroup) a : null;
        int aCount = (abstractStopA != null && abstractStopA.getStops() != null) ? abstractStopA.getStops().length : 1;

        StopGroup abstractStopB = (b instanceof StopGroup) ? (StopGroup) b : null;
        int bCount = (abstractStopB != null && abstractStopB.getStops() != null) ? abstractStopB.getStops().length : 1;

        // Counts go to Integer.compare with operands swapped relative to levels, so they sort the opposite
        // way. A non-group, or a group without stops, counts as 1. The final tie-break is collator
        // order of names.
        if (aCount != bCount) {
            return Integer.compare(bCount, aCount);
        }

        return collator.compare(a.getName(), b.getName());
    }
}
