package app.about;

import androidx.lifecycle.l0_2;

import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import app.region.ui.OnboardingRegionsViewModel;

import analytics.Analytics;

import gb.a_2;

import Ta.s_2;

/**
 * The payload type depends on kind: 0 takes a link sink, 1 takes the rewarded ads activity, and
 * any other kind takes a lazy holder of the onboarding view model.
 */
public final class FacebookFinishAction implements a_2 {
    public final int kind;
    public final Object payload;

    public FacebookFinishAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((gb.l_2) this.payload).e(LinkType.FACEBOOK);
                return s_2.a;
            case 1:
                ((RewardedAdsActivity) this.payload).finish();
                return s_2.a;
            default:
                Analytics.INSTANCE.logEvent("btn_retry");
                OnboardingRegionsViewModel onboardingRegionsViewModel = (OnboardingRegionsViewModel) ((l0_2) this.payload).getValue();
                // Retry skips the metadata fetch when the data is already fresh and downloads the
                // packages straight away.
                if (onboardingRegionsViewModel.isDataFresh()) {
                    onboardingRegionsViewModel.downloadPackages();
                    return s_2.a;
                }
                onboardingRegionsViewModel.checkNetworkAndDownloadMetadata();
                return s_2.a;
        }
    }
}
