/*
 * Comparator that orders Place objects by name with the supplied Collator, so sorting follows its
 * locale rules; because it is raw, any element that is not a Place fails the cast.
 */
package hu.torsalor.menetrend.helpers.transit;

import java.text.Collator;
import java.util.Comparator;

import transit.model.Place;

public final class CollatorComparator implements Comparator {

    public final Collator collator;

    public CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Place a = (Place) lhs;
        Place b = (Place) rhs;
        return collator.compare(a.getName(), b.getName());
    }
}
