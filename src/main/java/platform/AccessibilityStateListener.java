package platform;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

import kotlin.collections.EmptyList;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AndroidComposeViewAccessibilityDelegateCompat owner;

    public AccessibilityStateListener(AndroidComposeViewAccessibilityDelegateCompat owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        final AndroidComposeViewAccessibilityDelegateCompat mgr = owner;
        // When disabled, the list is set to empty without a query. -1 asks for every feedback
        // type.
        mgr.h = enabled
                ? mgr.d.getEnabledAccessibilityServiceList(-1)
                : EmptyList.INSTANCE;
    }
}
