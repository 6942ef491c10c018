/*
 * Multi-purpose callback whose one target field is cast to a different type in each method. The
 * target can be a CountDownLatch released on task completion, an EM pair applied to an event, or a
 * JSONObject read for its media type. It can also be a uZ engine tried under preferred security
 * providers, an AsyncImagePainter's source, a Context for icon bitmaps, or app SharedPreferences.
 * A method works only when the target was built with the type it casts to. Static helpers test
 * 1-based positions in a string of '0'/'1' flags.
 */
package app.ipc;

import android.content.Context;
import android.graphics.Bitmap;

import coil.compose.AsyncImagePainter;

import com.google.android.gms.internal.ads.EM;
import com.google.android.gms.internal.ads.OM;
import com.google.android.gms.internal.ads.RM;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.sZ;
import com.google.android.gms.internal.ads.uZ;

import hu.torsalor.menetrend.App;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import app.flow.context.H_2;

import vb.S_2;

/**
 * A listener callback that counts down the {@link CountDownLatch} when the task is complete.
 */
public final class LatchCallback implements q5.d_2, n3.h_2, cv, sZ {
    public final Object target;

    public LatchCallback(Object target) {
        this.target = target;
    }

    // Whether the character at the 1-based position is '1'
    public static boolean isFlagSet(int bit, String str) {
        // Bit must be at least 1. For example, bit 3 with "0010" reads charAt(2), which is '1', so
        // it returns true. A bit past the end of str counts as unset.
        return str.length() >= bit && str.charAt(bit - 1) == '1';
    }

    /**
     * Returns whenAllSet only if every number in nums names a set position in str, and an empty
     * list counts as all set. Any unset position returns false. With nums [1,3] and whenAllSet
     * true, "101" gives true and "100" gives false.
     */
    public static boolean allFlagsSet(String str, List nums, boolean whenAllSet) {
        boolean contains;
        if (nums instanceof Collection && ((Collection) nums).isEmpty()) {
            contains = true;
        } else {
            contains = false;
        }
        if (contains) {
            return whenAllSet;
        }
        for (Object num : nums) {
            if (!isFlagSet(((Number) num).intValue(), str)) {
                return false;
            }
        }
        return whenAllSet;
    }

    /**
     * Each candidate must be set in str2 with y true, or set in str with x true; the first one
     * that fails makes the result false. An empty list returns true. For example, candidate 2 with
     * str "01", str2 "00" and x true passes through str, but with x false it fails.
     */
    public static boolean allSet(List candidates, String str, String str2, boolean x, boolean y) {
        boolean allflags = true;
        if (candidates instanceof Collection && ((Collection) candidates).isEmpty()) {
            return true;
        }

        for (Number intValue : (Iterable<Number>) candidates) {
            int intValue1 = intValue.intValue();
            if (!((isFlagSet(intValue1, str2) && y) || (isFlagSet(intValue1, str) && x))) {
                allflags = false;
                break;
            }
        }
        return allflags;
    }

    /**
     * Passes the Context target, x and color to a_2.b, then turns that result into the Bitmap with
     * a_2.a.
     */
    public Bitmap createIcon(int x, Integer color) {
        return com.mapbox.mapboxsdk.utils.a_2.a(com.mapbox.mapboxsdk.utils.a_2.b((Context) this.target, x, color));
    }

    /**
     * Task completion takes one count off the latch target, so a thread blocked in await goes on
     * once the count reaches zero.
     */
    @Override
    public void c(q5.i_2 task) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Applies the EM target's x and y fields to the incoming RM event.
     */
    @Override
    public void e_5(Object event) {
        ((RM) event).l((OM) ((EM) this.target).x, ((EM) this.target).y);
    }

    /**
     * A media_type of 0 maps to 2 and 1 maps to 1. Anything else maps to 3, including a missing
     * key, which optInt reads as -1.
     */
    public int getMediaType() {
        int optInt = ((JSONObject)this.target).optInt("media_type", -1);
        if (optInt == 0) {
            return 2;
        }
        if (optInt != 1) {
            return 3;
        }
        return 1;
    }

    // Tries the preferred providers first, then falls back to the default one
    @Override
    public Object l(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList arrayList = new ArrayList();
        // Providers not installed return null and are skipped, so the list holds zero, one or two
        // entries.
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(strArr[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
        }
        for (Object next : arrayList) {
            try {
                uZ engine = (uZ)this.target;
                Provider provider2 = (Provider)next;
                // An exception from one provider is swallowed and the next provider is tried.
                return engine.d(str, provider2);
            } catch (Exception unused) {
            }
        }
        // Reached when no listed provider was installed or all of them threw. Exceptions from this
        // call are not caught.
        return ((uZ) this.target).d(str, null);
    }

    /**
     * Wraps the painter's F source in a c3.g_2 and passes it with the requested size to H_2.e.
     */
    @Override
    public Object s(b3.l_2 size) {
        S_2 source = ((AsyncImagePainter) this.target).F;
        return H_2.e(new c3.g_2(source), size);
    }

    /**
     * The target becomes the SharedPreferences named by l2.f_2.a for this app, opened with mode 0
     * (private).
     */
    public LatchCallback(App app) {
        this.target = app.getSharedPreferences(l2.f_2.a(app), 0);
    }

}
