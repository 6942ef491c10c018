/*
 * Holds the onboarding screen's permission state as Compose state. The API-level flags are fixed
 * when the object is built, and the grant flags are seeded once from App's permission checks. The
 * newly-granted flag is restored from the SavedStateHandle.
 */
package onboarding

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.MutableState
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import hu.torsalor.menetrend.App

class OnboardingViewModel(savedState: SavedStateHandle) : ViewModel() {
    val savedState: SavedStateHandle = savedState
    val isApi23OrNewer: Boolean = Build.VERSION.SDK_INT >= 23
    val notificationsEnabled: MutableState<Boolean> = mutableStateOf(
        App.getInstance().hasNotificationPermission(),
        structuralEqualityPolicy()
    )
    val isApi26OrNewer: Boolean = Build.VERSION.SDK_INT >= 26
    val locationEnabled: MutableState<Boolean> = mutableStateOf(
        App.getInstance().hasLocationPermission(),
        structuralEqualityPolicy()
    )
    /**
     * This falls back to false when the key is absent. Structural equality means that assigning an
     * equal value does not trigger recomposition.
     */
    val anythingNewlyGranted: MutableState<Boolean> = mutableStateOf(
        savedState.get<Boolean>("anything_newly_granted") ?: false,
        structuralEqualityPolicy()
    )
}
