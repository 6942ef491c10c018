/*
 * Keeps owner.h in step with the accessibility state. When accessibility turns on, it stores the
 * list from getEnabledAccessibilityServiceList(-1); when it turns off, it stores an empty list.
 */
package platform;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.c_2;

import kotlin.collections.EmptyList;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final c_2 owner;

    public AccessibilityStateListener(c_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        final c_2 mgr = owner;
        // Turning off skips the system query entirely.
        mgr.h = enabled
                ? mgr.d.getEnabledAccessibilityServiceList(-1)
                : EmptyList.INSTANCE;
    }
}
