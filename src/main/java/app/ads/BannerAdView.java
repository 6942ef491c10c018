/*
 * Container that lays out its first child as a centred banner ad. It sizes itself from that child
 * or, when there is none, from the configured ad size. onMeasure and onLayout use only child index
 * 0 and treat a child whose visibility is 8 as absent.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adsdk.AdListener;
import adsdk.AdSize;

import adutil.AdLogger;

public final class BannerAdView extends ViewGroup {
    public AdListener getAdListener() {
        throw null;
    }

    public AdSize getAdSize() {
        throw null;
    }

    public String getAdUnitId() {
        throw null;
    }

    public void setAdListener(AdListener listener) {
        throw null;
    }

    public void setAdSize(AdSize adSize) {
        throw null;
    }

    public void setAdUnitId(String adUnitId) {
        throw null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View adChild = getChildAt(0);
        if (adChild != null && adChild.getVisibility() != 8) {
            int width = adChild.getMeasuredWidth();
            int height = adChild.getMeasuredHeight();
            // Center the ad view within this container
            int childLeft = ((right - left) - width) / 2;
            int childTop = ((bottom - top) - height) / 2;
            adChild.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        AdSize adSize;
        int width = 0;
        View adChild = getChildAt(0);
        int height;
        if (adChild == null || adChild.getVisibility() == 8) {
            adSize = null;
            try {
                // getAdSize as written throws a NullPointerException, which is logged. adSize then
                // stays null, so width and height stay 0 and only the suggested minimums count.
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLogger.error("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
            }
        } else {
            measureChild(adChild, i, i2);
            width = adChild.getMeasuredWidth();
            height = adChild.getMeasuredHeight();
        }
        // Minimums are applied before resolveSize clips to the parent spec; for example, a 320
        // width against an at-most 300 spec resolves to 300.
        int widthMeasureSpec = Math.max(width, getSuggestedMinimumWidth());
        int heightMeasureSpec = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(ViewGroup.resolveSize(widthMeasureSpec, i), ViewGroup.resolveSize(heightMeasureSpec, i2));
    }

    protected BannerAdView() {
        super(null);
    }
}
