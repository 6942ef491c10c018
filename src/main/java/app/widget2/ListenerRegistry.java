/*
 * Bundles several unrelated callback roles in one class. kind and target are fixed at
 * construction, and each interface method casts target to the type its role needs, so calling a
 * method that does not match the target throws ClassCastException. c and g handle results and
 * failures by kind: a native ad list for 4, a gesture for 5, and otherwise the swap of a YF's
 * current H. create, b, construct, split and onApplyInsets each serve a single target type. The
 * no-arg constructor makes a listener list that other code locks directly, and a shares the YF
 * lock with c's default branch.
 */
package app.widget2;

import adconfig.AdConfig;

import adservices.AdServices;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.B90;
import com.google.android.gms.internal.ads.CR;
import com.google.android.gms.internal.ads.Fc;
import com.google.android.gms.internal.ads.GQ;
import com.google.android.gms.internal.ads.HQ;
import com.google.android.gms.internal.ads.JQ;
import com.google.android.gms.internal.ads.Jn;
import com.google.android.gms.internal.ads.MF;
import com.google.android.gms.internal.ads.N90;
import com.google.android.gms.internal.ads.Pu;
import com.google.android.gms.internal.ads.YF;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.iS;
import com.google.android.gms.internal.ads.jc_2;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.kG;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.n80;
import com.google.android.gms.internal.ads.o0_2;
import com.google.android.gms.internal.ads.rx;
import com.google.android.gms.internal.ads.tQ;
import com.google.android.gms.internal.ads.tc;
import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.yB;
import com.google.android.gms.internal.ads.yL;
import com.google.android.gms.internal.ads.yt;
import com.google.android.gms.internal.ads.zT;
import com.google.android.material.appbar.AppBarLayout;

import factory.InstanceFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import sources.ChannelSource;

import viewsupport.ApplyInsetsListener;
import viewsupport.ViewAnimation;
import viewsupport.ViewSupport;
import viewsupport.WindowInsetsInfo;

public final class ListenerRegistry implements ChannelSource, InstanceFactory, zT, kG, JQ, N90, ApplyInsetsListener {
    // Selects which of the callback roles this instance plays.
    public final int kind;
    /**
     * For the no-arg constructor this is an ArrayList of listeners, and callers synchronize on the
     * list itself when adding to it or iterating it.
     */
    public final Object target;

    public ListenerRegistry(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * With z true this puts ".temp" in front of the name with no separator, so "a.json" becomes
     * ".tempa.json"; with z false the name is returned as is.
     */
    public static String tempPath(CacheFile cacheFile, boolean z) {
        if (z) {
            String str = ".temp";
            return str.concat(cacheFile.fileName);
        }
        return cacheFile.fileName;
    }

    private final void ignoreError(Throwable th) {
    }

    public static ListenerRegistry ofDisplay(tQ source) {
        return new ListenerRegistry(7, new yt(4, source));
    }

    @Override
    public Object create() {
        // Needs a Context target and returns a new n80.
        o0_2 component = new o0_2();
        Context context = (Context) this.target;
        Fc fc = new Fc(context);
        n80 result = new n80();
        HashMap hashMap = new HashMap();
        HashSet hashSet = new HashSet();
        HashMap hashMap2 = new HashMap();
        hashMap.clear();
        hashMap2.clear();
        return result;
    }

    @Override
    public iS b(int i, Pu pu, int[] values) {
        CR builder = new CR();
        // Adds one y90 for each index from 0 to pu.a - 1, pairing index i2 with values[i2], so
        // values must hold at least pu.a entries. When pu.a is 0, the result comes from an empty
        // builder.
        for (int i2 = 0; i2 < pu.a; i2++) {
            B90 trackSource = (B90) this.target;
            builder.v(new y90(i, pu, i2, trackSource, values[i2]));
        }
        return builder.z();
    }

    @Override
    public void c(Object obj) {
        switch (this.kind) {
            case 4:
                List list = (List) obj;
                // Only the first list element is used, and a null first element is ignored. An
                // empty list or a non-Jn element lands in the catches, which report the exception
                // only when tc.H4 is on and otherwise drop the result.
                try {
                    Jn nativeAd = (Jn) list.get(0);
                    if (nativeAd == null) {
                        return;
                    }
                    rx runner = (rx) this.target;
                    bm task = new bm(1, nativeAd);
                    // The display work runs on the runner's B executor, not on the calling thread.
                    runner.B.execute(task);
                    return;
                } catch (ClassCastException e) {
                    jc_2 flag = tc.H4;
                    AdConfig config = AdConfig.INSTANCE;
                    if (((Boolean) config.flags.a(flag)).booleanValue()) {
                        AdServices.INSTANCE.errorReporter.i("omid native display exp", e);
                    }
                    return;
                } catch (IndexOutOfBoundsException e2) {
                    jc_2 flag2 = tc.H4;
                    AdConfig config2 = AdConfig.INSTANCE;
                    if (((Boolean) config2.flags.a(flag2)).booleanValue()) {
                        AdServices.INSTANCE.errorReporter.i("omid native display exp", e2);
                    }
                    return;
                }
            case 5:
                yL gesture = (yL) obj;
                ((yB) this.target).c.x(gesture);
                return;
            default:
                jr next = (jr) obj;
                YF owner = (YF) this.target;
                // Under the owner's lock, the previous H, if any, gets F(new MF(3, null)) before
                // the new value is stored and started with a(). Method a in this class clears H
                // under the same lock, so the swap and the clear cannot interleave.
                synchronized (owner) {
                    ks current = ((YF) this.target).H;
                    if (current != null) {
                        current.c.F(new MF(3, null));
                    }
                    ((YF) this.target).H = next;
                    next.a();
                }
                return;
        }
    }

    @Override
    public void g(Throwable th) {
        // Failures are reported only for kind 4 with tc.H4 on; every other kind ignores them.
        switch (this.kind) {
            case 4:
                jc_2 flag = tc.H4;
                AdConfig config = AdConfig.INSTANCE;
                if (((Boolean) config.flags.a(flag)).booleanValue()) {
                    AdServices.INSTANCE.errorReporter.i("omid native display exp", th);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public Object construct() {
        Constructor constructor = (Constructor) this.target;
        // Calls the no-arg constructor held in target. If the constructor throws, the
        // RuntimeException carries the constructor's own exception, taken from getTargetException,
        // rather than the wrapper. An IllegalAccessException becomes an AssertionError.
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e2) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e2.getTargetException());
        } catch (IllegalAccessException e3) {
            throw new AssertionError(e3);
        }
    }

    public List split(CharSequence charSequence) {
        // Forces a NullPointerException for null input, then copies every piece from HQ's iterator
        // into an unmodifiable list; an iterator with no pieces yields an empty list.
        charSequence.getClass();
        Iterator it = ((HQ) this.target).b(this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (true) {
            GQ splitIterator = (GQ) it;
            if (splitIterator.hasNext()) {
                arrayList.add((String) splitIterator.next());
            } else {
                return Collections.unmodifiableList(arrayList);
            }
        }
    }

    @Override
    public WindowInsetsInfo onApplyInsets(View view, WindowInsetsInfo insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        appBarLayout.getClass();
        WeakHashMap<View, ViewAnimation> animators = ViewSupport.animators;
        // Keeps the insets only when the bar fits system windows and stores null otherwise. Only a
        // change in the stored value triggers the will-not-draw update and requestLayout; the bar
        // then draws only when T is set and the top inset is positive. The insets are always
        // returned as given.
        WindowInsetsInfo appliedInsets = null;
        if (appBarLayout.getFitsSystemWindows()) {
            appliedInsets = insets;
        }
        if (!Objects.equals(appBarLayout.F, appliedInsets)) {
            appBarLayout.F = appliedInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.T != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    public ListenerRegistry() {
        this.kind = 2;
        this.target = new ArrayList();
    }

    @Override
    public void a() {
        // Clears H under the same YF lock that c's default branch holds while swapping it.
        YF owner = (YF) this.target;
        synchronized (owner) {
            ((YF) this.target).H = null;
        }
    }
}
