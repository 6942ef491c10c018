package app.map.layers;

import com.mapbox.mapboxsdk.annotations.IconFactory;

import app.ads.admob.AdMobSdk;

import config.ConfigManager;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

public final class IconSupplier implements Function0 {

    public final int kind;

    public IconSupplier(int kind) {
        this.kind = kind;
    }

    // Supplies the value selected by kind when invoked.
    @Override
    public final Object invoke() {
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
