/*
 * Builds the lazy-list key for a current alert by joining "current:" with the alert's id; the
 * index is only null-checked and is not otherwise used.
 */
package app.alerts;

import app.keys.RegionKeys;

import app.transit.data.ServiceAlert;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CurrentKeyFunction implements Function2 {
    @Override
    public final Object invoke(Object index, Object item) {
        ((Integer) index).getClass();
        ServiceAlert serviceAlert = (ServiceAlert) item;
        Intrinsics.checkNotNullParameter(serviceAlert, "item");
        return RegionKeys.concat("current:", serviceAlert.getId());
    }
}
