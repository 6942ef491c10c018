/*
 * Starts an ad load for a unit id. It first checks that the context and id are non-null and that
 * the call is on the main UI thread, then calls tc.a(context). When fd.k and the tc.ka flag in
 * AdConfig both read true, the load goes to AdExecutors.background as an AdLoadTask of kind 0;
 * otherwise it runs inline. Subclasses supply getAdInfo and show.
 */
package app.ads5;

import adconfig.AdConfig;

import adexec.AdExecutors;

import adrequest.AdInfo;
import adrequest.ThemeContentLambda;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.Kk;
import com.google.android.gms.internal.ads.MA;
import com.google.android.gms.internal.ads.fd;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.jc_2;
import com.google.android.gms.internal.ads.tc;

import validation.AdPreconditions;

public abstract class AdLoader {
    public abstract AdInfo getAdInfo();

    public static void load(Context context, String str, ThemeContentLambda themeContentLambda, MA ma) {
        AdPreconditions.checkNotNull(context, "Context cannot be null.");
        AdPreconditions.checkNotNull(str, "AdUnitId cannot be null.");
        AdPreconditions.checkMainThread("#008 Must be called on the main UI thread.");
        tc.a(context);
        if (((Boolean) fd.k.d()).booleanValue()) {
            jc_2 flag = tc.ka;
            AdConfig config = AdConfig.INSTANCE;
            if (((Boolean) config.flags.a(flag)).booleanValue()) {
                AdExecutors.background.execute(new AdLoadTask(context, str, themeContentLambda, ma, 0));
                return;
            }
        }
        // On this inline path, unlike in AdLoadTask, an IllegalStateException from the load
        // reaches the caller.
        new Kk(context, str).d(themeContentLambda.requestData, ma);
    }

    public abstract void show(Activity activity, i0_2 listener);
}
