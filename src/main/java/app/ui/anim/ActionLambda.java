/*
 * Bundles several small click actions into one Function0 and picks the body by the kind code given
 * at construction, casting target and argument to whatever that branch needs. Kind 1 plays a
 * haptic and then sets a state to true. Kind 0 logs a rewarded-ad click and either requests an ad
 * or awaits the pending one. Kind 2 clears a state and then runs a callback. Every other kind logs
 * a launch click and moves onboarding to its first screen. Each branch returns Unit, and a target
 * or argument of the wrong runtime type throws a ClassCastException only when the action runs.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import analytics.Analytics;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import app.ui.controls.VehicleItemKt;

import app.compose.haptics.HapticPerformer;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;
import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import app.region.ui.OnboardingRegionsViewModel;
import app.region.ui.RegionsFragment;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.Deferred;



public final class ActionLambda implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionLambda(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        Object arg = this.argument;
        switch (this.kind) {
            case 1:
                HapticPerformer.perform((HapticFeedback) target, 0);
                // The haptic feedback comes first, then the value is set visible. Target must be a
                // HapticFeedback and argument a MutableState.
                ((MutableState) arg).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 0:
                Analytics.INSTANCE.onButtonClick("watch_ads");
                // Resolving the ViewModelLazy here yields the activity's view model, and
                // ViewModelLazy caches the instance after its first access.
                RewardedAdsViewModel viewModel = (RewardedAdsViewModel) ((ViewModelLazy) arg).getValue();
                RewardedAdsActivity activity = (RewardedAdsActivity) target;
                // Loading is flagged before either path, so it is already true while a new ad is
                // requested or a pending one is awaited.
                viewModel.isLoading().setValue(Boolean.TRUE);
                Deferred pendingLoad = viewModel.getLoadJob();
                // Without a pending load a new ad is requested, otherwise the pending one is awaited
                if (pendingLoad == null) {
                    viewModel.prepareNextAd(activity);
                } else {
                    // The await runs in the view model's scope, so it is cancelled when the view
                    // model is cleared rather than living past the screen.
                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(viewModel),
                            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (scope, continuation) -> new ShowAdCoroutine(pendingLoad, viewModel, activity).invoke(scope, continuation));
                }
                return Unit.INSTANCE;
            default:
                Analytics.INSTANCE.onButtonClick("btn_launch_app");
                OnboardingRegionsViewModel onboardingRegionsViewModel =
                        (OnboardingRegionsViewModel) ((ViewModelLazy) arg).getValue();
                // Loading is reset to false before leaving the regions screen for the first
                // screen.
                onboardingRegionsViewModel.loading.setValue(Boolean.FALSE);
                ((OnboardingActivity)
                                ((RegionsFragment) target).requireActivity())
                        .showFirstScreen();
                return Unit.INSTANCE;
            case 2:
                ((MutableState) arg).setValue(Boolean.FALSE);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
        }
    }
}
