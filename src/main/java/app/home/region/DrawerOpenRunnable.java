/*
 * Opens the MainDrawer's compose drawer when run, unless the activity is finishing or the drawer
 * is already open.
 */
package app.home.region;

import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerOpenRunnable implements Runnable {
    public final MainDrawer this$0;

    public DrawerOpenRunnable(MainDrawer this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A finishing activity is left alone, so nothing is opened on a screen that is on its way
        // out.
        if (!this.this$0.activity.isFinishing()) {
            DrawerLayout drawerLayout = this.this$0.drawerLayout;
            ComposeView composeView = this.this$0.drawerComposeView;
            // getClass() only serves as a null check on drawerLayout.
            drawerLayout.getClass();
            if (!drawerLayout.isDrawerOpen(composeView)) {
                drawerLayout.openDrawer(composeView);
            }
        }
    }
}
