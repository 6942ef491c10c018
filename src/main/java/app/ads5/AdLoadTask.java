/*
 * Runs one ad load on whatever thread executes it, with kind choosing the path. Kind 0 builds a Kk
 * from the context and ad unit id and passes the request data and the MA callback to its d method.
 * Any other kind builds an X9_2 from the same inputs plus the IA callback and calls a. An
 * IllegalStateException thrown by either load goes to qj.c(context).a with a label naming the ad
 * type, so run returns normally for that exception.
 */
package app.ads5;

import adrequest.ThemeContentLambda;

import android.content.Context;

import callbacks.ColorUtils;

import com.google.android.gms.internal.ads.IA;
import com.google.android.gms.internal.ads.Kk;
import com.google.android.gms.internal.ads.MA;
import com.google.android.gms.internal.ads.X9_2;
import com.google.android.gms.internal.ads.qj;

public final class AdLoadTask implements Runnable {
    public final String adUnitId;
    public final ColorUtils callback;
    public final Context context;
    /**
     * A value of 0 takes the Kk path and every other value takes the X9_2 path, so callback must
     * be an MA or an IA to match, or the cast in run throws ClassCastException.
     */
    public final int kind;
    public final ThemeContentLambda request;

    public AdLoadTask(Context context, String str, ThemeContentLambda themeContentLambda, ColorUtils colorUtils, int i) {
        this.kind = i;
        this.context = context;
        this.adUnitId = str;
        this.request = themeContentLambda;
        this.callback = colorUtils;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                String str = this.adUnitId;
                ThemeContentLambda themeContentLambda = this.request;
                MA ma = (MA) this.callback;
                try {
                    new Kk(context, str).d(themeContentLambda.requestData, ma);
                    return;
                } catch (IllegalStateException e) {
                    qj.c(context).a("RewardedInterstitialAd.load", e);
                    return;
                }
            default:
                Context context2 = this.context;
                String str2 = this.adUnitId;
                ThemeContentLambda themeContentLambda2 = this.request;
                IA ia = (IA) this.callback;
                try {
                    new X9_2(context2, str2, themeContentLambda2.requestData, ia).a();
                    return;
                } catch (IllegalStateException e2) {
                    qj.c(context2).a("AppOpenAd.load", e2);
                    return;
                }
        }
    }
}
