/*
 * Orders vehicle items by how well they match a search query. Each item's plate gets a rank from 0
 * to 4 from two searches: a case-insensitive substring search and TextSearch.indexOf. Each search
 * runs on the raw plate and on the formatted plate when there is one, and the earlier position is
 * kept. Equal plate ranks are settled by ranking the model names the same way. If those are also
 * equal, the plate display values are collated.
 */
package ui.main.vehicles;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;
import hu.torsalor.menetrend.helpers.transit.TextSearch;

import java.text.Collator;
import java.util.Comparator;

public final class VehicleSearchComparator implements Comparator {
    public final String query;
    public final Collator collator;

    public VehicleSearchComparator(String query, Collator collator) {
        this.query = query;
        this.collator = collator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Object aVal = obj;
        Object bVal = obj2;
        VehicleListItem a = (VehicleListItem) aVal;
        VehicleListItem b = (VehicleListItem) bVal;
        String query = this.query;
        boolean ignoreCase = true;
        int aPartIdx = 0;
        // Case-insensitive position of the query in the raw plate, or -1 when it is absent.
        int indxPlateA = StringsKt.indexOf(a.licensePlate.value, query, 0, ignoreCase);
        String formattedA = a.licensePlate.formatted;
        int indxFormattedA = formattedA != null ? StringsKt.indexOf(formattedA, query, 0, ignoreCase) : -1;
        int indxPartialA = firstMatch(indxPlateA, indxFormattedA);
        int indxPlateB = StringsKt.indexOf(b.licensePlate.value, query, 0, ignoreCase);
        String formattedB = b.licensePlate.formatted;
        int indxFormattedB = formattedB != null ? StringsKt.indexOf(formattedB, query, 0, ignoreCase) : -1;
        int indxPartialB = firstMatch(indxPlateB, indxFormattedB);
        // TextSearch.indexOf results are used only for ranks 1 and 3, after the case-insensitive
        // search has missed position 0 or found no match at all.
        int indxPlateA2 = TextSearch.indexOf(0, a.licensePlate.value, query);
        String formattedA2 = a.licensePlate.formatted;
        int indxFormattedA2 = formattedA2 != null ? TextSearch.indexOf(0, formattedA2, query) : -1;
        int pos1 = firstMatch(indxPlateA2, indxFormattedA2);
        int indxPlateB2 = TextSearch.indexOf(0, b.licensePlate.value, query);
        String formattedB2 = b.licensePlate.formatted;
        int indxFormattedB2 = formattedB2 != null ? TextSearch.indexOf(0, formattedB2, query) : -1;
        int pos2 = firstMatch(indxPlateB2, indxFormattedB2);
        // Rank each item by how its plate matches the query; lower ranks sort first.
        int aPartIdx2 = indxPartialA == 0 ? 0 : pos1 == 0 ? 1 : indxPartialA > 0 ? 2 : pos1 > 0 ? 3 : 4;
        // Example with query "AB": plate "ABC" ranks 0 for a prefix match. Plate "XAB" ranks 2,
        // provided TextSearch finds nothing at position 0. Compare(0, 2) is negative, so "ABC"
        // sorts first. An empty query matches at 0 in every plate, so all plates tie at rank 0.
        int bPartIdx2 = indxPartialB == 0 ? 0 : pos2 == 0 ? 1 : indxPartialB > 0 ? 2 : pos2 > 0 ? 3 : 4;
        if (aPartIdx2 != bPartIdx2) {
            return Intrinsics.compare(aPartIdx2, bPartIdx2);
        }
        // Equal plate ranks: rank the model names the same way, then collate the plates.
        String modelNameA = a.modelName;
        int indxModelA = modelNameA != null ? StringsKt.indexOf(modelNameA, query, 0, ignoreCase) : -1;
        String modelNameB = b.modelName;
        int indxModelB = modelNameB != null ? StringsKt.indexOf(modelNameB, query, 0, ignoreCase) : -1;
        int indxModelA2 = modelNameA != null ? TextSearch.indexOf(0, modelNameA, query) : -1;
        // pos1Model holds the TextSearch position in b's model name, not a's; indxModelA2 holds
        // a's.
        int pos1Model = modelNameB != null ? TextSearch.indexOf(0, modelNameB, query) : -1;
        // A null model name gives -1 from both searches and so rank 4, which sorts after any model
        // name that matches.
        int modelRankA = indxModelA == 0 ? 0 : indxModelA2 == 0 ? 1 : indxModelA > 0 ? 2 : indxModelA2 > 0 ? 3 : 4;
        // aPartIdx, initialised to 0 above, is reused here to hold b's model rank on the same
        // 0-to-4 ladder.
        if (indxModelB == 0) {
            aPartIdx = 0;
        } else if (pos1Model == 0) {
            aPartIdx = 1;
        } else if (indxModelB > 0) {
            aPartIdx = 2;
        } else if (pos1Model > 0) {
            aPartIdx = 3;
        } else {
            aPartIdx = 4;
        }
        if (modelRankA != aPartIdx) {
            return Intrinsics.compare(modelRankA, aPartIdx);
        }
        // Reached only when both the plate ranks and the model ranks are equal.
        String pos1PlateA = a.licensePlate.getDisplayValue();
        String plateB = b.licensePlate.getDisplayValue();
        return this.collator.compare(pos1PlateA, plateB);
    }

    /** The earlier of two match positions, -1 standing for no match; -1 when neither matched. */
    private static int firstMatch(int first, int second) {
        if (first < 0) return second;
        if (second < 0) return first;
        return Math.min(first, second);
    }
}
