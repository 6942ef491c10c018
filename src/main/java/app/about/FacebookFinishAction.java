/*
 * Runs one of three actions picked by kind. Kind 0 passes LinkType.FACEBOOK to a Function1, kind 1
 * finishes a RewardedAdsActivity, and any other kind retries the onboarding region download. The
 * payload must have the type its kind expects, or the cast throws.
 */
package app.about;

import androidx.lifecycle.ViewModelLazy;

import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import app.region.ui.OnboardingRegionsViewModel;

import analytics.Analytics;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FacebookFinishAction implements Function0 {
    public final int kind;
    public final Object payload;

    public FacebookFinishAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(LinkType.FACEBOOK);
                return Unit.INSTANCE;
            case 1:
                ((RewardedAdsActivity) this.payload).finish();
                return Unit.INSTANCE;
            default:
                Analytics.INSTANCE.logEvent("btn_retry");
                // The view model is taken from the ViewModelLazy only when the retry runs, not
                // when the action is built.
                OnboardingRegionsViewModel onboardingRegionsViewModel = (OnboardingRegionsViewModel) ((ViewModelLazy) this.payload).getValue();
                // With fresh data the retry goes straight to downloading packages; otherwise it
                // checks the network and fetches metadata first.
                if (onboardingRegionsViewModel.isDataFresh()) {
                    onboardingRegionsViewModel.downloadPackages();
                    return Unit.INSTANCE;
                }
                onboardingRegionsViewModel.checkNetworkAndDownloadMetadata();
                return Unit.INSTANCE;
        }
    }
}
