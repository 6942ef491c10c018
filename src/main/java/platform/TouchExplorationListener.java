/*
 * On every touch exploration change, refreshes owner.h from
 * getEnabledAccessibilityServiceList(-1). Unlike AccessibilityStateListener, it queries even when
 * the flag is false.
 */
package platform;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.c_2;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final c_2 owner;

    public TouchExplorationListener(c_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        final c_2 mgr = owner;
        mgr.h = mgr.d.getEnabledAccessibilityServiceList(-1);
    }
}
