// Stand-in for the Google Mobile Ads SDK's LoadAdError (play-services-ads 20+; 19.0.1, the version
// served here, reports a failed load as a bare int): only the members the app calls.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
