/*
 * A no-argument callback that applies the stored status bar style and light flag to the stored
 * controller through SystemBarsUtils.applyStatusBarStyle and returns Unit.
 */
package app.attribution.ui;

import app.systembars.StatusBarController;
import app.systembars.SystemBarsUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredCall implements Function0 {

    public final StatusBarController controller;
    public final long style;
    public final boolean isLight;

    /**
     * Values are captured once here, so each run reapplies the same style and flag.
     */
    public DeferredCall(StatusBarController statusBarController, long j, boolean z) {
        this.controller = statusBarController;
        this.style = j;
        this.isLight = z;
    }

    @Override
    public final Object invoke() {
        SystemBarsUtils.applyStatusBarStyle(controller, style, isLight);
        return Unit.INSTANCE;
    }
}
