/*
 * Returns, through a(), an IconFactory icon from the same resource id as RouteOverlay's stop icon
 * when kind is 0, and the AdMobSdk singleton for any other kind.
 */
package app.map.layers;

import app.model.IconFactory;

import app.ads.admob.AdMobSdk;

import config.ConfigManager;

import gb.a_2;

import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

public final class IconSupplier implements a_2 {

    public final int kind;

    public IconSupplier(int kind) {
        this.kind = kind;
    }

    // Supplies the value selected by kind when invoked.
    @Override
    public final Object a() {
        // kind is final, so each instance keeps to one branch.
        switch (kind) {
            case 0:
                return IconFactory.fromResource(2131231162);
            default:
                if (ConfigManager.INSTANCE.getAppConfig().advertising.provider != null) {
                    CompatibilityUtils.shouldUseHuaweiAds();
                }
                return AdMobSdk.INSTANCE;
        }
    }

}
