// Stand-in for the Google Mobile Ads SDK's MobileAds; it shadows the 19.0.1 jar's class of the same
// name, which would start the SDK and reach Google's servers. Initializing completes at once with no
// adapters. No ad ever fills (banners and rewarded ads fail to load with ERROR_CODE_NO_FILL), and
// only a test's own call to setFillForTests changes that.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration;
    private static volatile boolean fill;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once with no adapters; the SDK calls back once they start.
        listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** For tests only: makes every later load fill (true) or fail with no fill (false, the default). */
    public static void setFillForTests(boolean fill) {
        MobileAds.fill = fill;
    }

    /** Whether a load fills: false unless a test said otherwise. */
    public static boolean fillsForTests() {
        return fill;
    }
}
