/*
 * Returns, through a(), an IconFactory icon from the resource id RouteOverlay uses for its start
 * icon when kind is 0, and CompatibilityUtils.getPlatformInfo() for any other kind.
 */
package app.map.layers;

import app.model.IconFactory;

import gb.a_2;

import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

public final class ValueSupplier implements a_2 {

    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    // Supplies the value selected by kind when invoked.
    @Override
    public final Object a() {
        switch (kind) {

            case 0:
                return IconFactory.fromResource(2131231164);

            default:
                return CompatibilityUtils.getPlatformInfo();
        }
    }

}
