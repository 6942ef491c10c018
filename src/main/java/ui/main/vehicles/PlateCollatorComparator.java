/*
 * Orders vehicle items by the display values of their licence plates using the given Collator, so
 * the order follows the collator's locale and strength rather than raw char values.
 */
package ui.main.vehicles;

import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;

import java.text.Collator;
import java.util.Comparator;

public final class PlateCollatorComparator implements Comparator {
    public final Collator collator;

    public PlateCollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        VehicleListItem vehicleA = (VehicleListItem) a;
        VehicleListItem vehicleB = (VehicleListItem) b;
        String aPlate = vehicleA.licensePlate.getDisplayValue();
        String bPlate = vehicleB.licensePlate.getDisplayValue();
        return this.collator.compare(aPlate, bPlate);
    }
}
