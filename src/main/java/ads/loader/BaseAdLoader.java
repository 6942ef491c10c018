/*
 * Abstract ad loader base: subclasses supply o_2 settings and take an Activity. The static loadAd
 * checks context and adUnit with m_2.k and calls m_2.e with a main-thread message, all before
 * tc.a(context) and the load itself.
 */
package ads.loader;

import C4.b_2;

import E7.k;

import L4.m_2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.IA;
import com.google.android.gms.internal.ads.X9_2;
import com.google.android.gms.internal.ads.fd;
import com.google.android.gms.internal.ads.tc;

import h4.e_2;
import h4.o_2;

import o4.r_2;

import s4.c_2;

public abstract class BaseAdLoader {

    public abstract o_2 getAdSettings();

    public abstract void attachActivity(Activity activity);

    @Deprecated
    public static void loadAd(Context context, String adUnit, e_2 content, IA callback) {
        m_2.k(context, "Context cannot be null.");
        m_2.k(adUnit, "adUnitId cannot be null.");
        m_2.e("#008 Must be called on the main UI thread.");
        tc.a(context);

        // Both flags must read true for the load to run as a b_2 task on c_2.b; otherwise an X9_2
        // built from content.a starts it on the calling thread.
        if (((Boolean) fd.d.d()).booleanValue() && ((Boolean) r_2.d.c.a(tc.ka)).booleanValue()) {
            c_2.b.execute(new b_2(context, adUnit, content, callback, 1));
            return;
        }
        new X9_2(context, adUnit, content.a, callback).a();
    }

    public static abstract class BaseStub extends k {
        public BaseStub() {
            super(0);
        }
    }
}
