package onboarding

import A.G0_2
import U.A1_2
import U.z0_2
import android.os.Build
import androidx.lifecycle.Z_2
import androidx.lifecycle.j0_2
import hu.torsalor.menetrend.App

class OnboardingViewModel(savedState: Z_2) : j0_2() {
    val savedState: Z_2 = savedState
    /**
     * Fixed at construction; the screens use it to decide whether the location card is shown.
     */
    val isApi23OrNewer: Boolean = Build.VERSION.SDK_INT >= 23
    val notificationsEnabled: z0_2 = G0_2.Q(
        App.d().a(),
        A1_2.b
    )
    /**
     * Gates the notifications card in the screens.
     */
    val isApi26OrNewer: Boolean = Build.VERSION.SDK_INT >= 26
    val locationEnabled: z0_2 = G0_2.Q(
        App.d().b(),
        A1_2.b
    )
    val anythingNewlyGranted: z0_2 = G0_2.Q(
        savedState.b<Boolean>("anything_newly_granted") ?: false,
        A1_2.b
    )
}
