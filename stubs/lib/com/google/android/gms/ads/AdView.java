// Stand-in for the Google Mobile Ads SDK's banner AdView; it shadows the 19.0.1 jar's class of the
// same name, which would call Google's ad servers. There is no ad network here: every load ends in
// onAdFailedToLoad with a no-fill error, unless a test has called MobileAds.setFillForTests(true).
// A filled load draws its ad as a child of the AdView, as the SDK does (here a blank view).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener == null) {
            return;
        }
        // Unlike the SDK, nothing is requested: only a test makes this fill.
        if (MobileAds.fillsForTests()) {
            removeAllViews();
            addView(new android.view.View(getContext()));
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
