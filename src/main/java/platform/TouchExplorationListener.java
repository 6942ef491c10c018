package platform;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final AndroidComposeViewAccessibilityDelegateCompat owner;

    public TouchExplorationListener(AndroidComposeViewAccessibilityDelegateCompat owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        final AndroidComposeViewAccessibilityDelegateCompat mgr = owner;
        // The list is refreshed on enable and on disable alike, unlike the state listener, which
        // empties it.
        mgr.h = mgr.d.getEnabledAccessibilityServiceList(-1);
    }
}
