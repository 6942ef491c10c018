package app.home.region;

import android.os.Bundle;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

/**
 * Switches MainActivity to the stored MainRoutes view when run, passing the MainDrawer's activity,
 * the saved Bundle and a false flag.
 */
public final class MainScreenLaunchTask implements Runnable {
    public final MainDrawer this$0;
    public final MainRoutes viewState;
    public final Bundle windowState;

    public MainScreenLaunchTask(MainDrawer this$0, MainRoutes viewState, Bundle windowState) {
        this.this$0 = this$0;
        this.viewState = viewState;
        this.windowState = windowState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.switchToView(this.this$0.activity, this.viewState, this.windowState, false);
    }
}
