/*
 * Stores a status bar controller, color and icon choice so the same status bar style can be
 * applied again each time invoke is called.
 */
package app.settings;

import app.kotlincore.Unit;

import app.systembars.StatusBarController;
import app.systembars.SystemBarsUtils;

import app.functions.Function0;

public final class SubscriptionAction implements Function0 {

    public final StatusBarController controller;
    public final long color;
    public final boolean darkIcons;

    public SubscriptionAction(StatusBarController statusBarController, long color, boolean darkIcons) {
        this.controller = statusBarController;
        this.color = color;
        this.darkIcons = darkIcons;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so every invoke repeats the whole call with the values fixed at
        // construction.
        SystemBarsUtils.applyStatusBarStyle(this.controller, this.color, this.darkIcons);
        return Unit.INSTANCE;
    }

}
