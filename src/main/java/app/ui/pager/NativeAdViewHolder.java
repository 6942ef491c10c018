/*
 * One class serving two roles, decided by which constructor built it. Built from a ViewPager, it
 * is an InsetsListener that applies window insets to the pager, dispatches them to every child and
 * returns, per side, the smallest inset the pager or any child left; nativeAd then holds a scratch
 * Rect. Built from the two-argument ad constructor, it implements Ed by forwarding calls to the
 * wrapped object and clicking the container. Each role casts nativeAd and container to its own
 * types, so calling a method of the other role throws a ClassCastException.
 */
package app.ui.pager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.Ed;
import com.google.android.gms.internal.ads.Xw;
import com.google.android.gms.internal.ads.Z8_2;
import com.google.android.gms.internal.ads.iS;
import com.google.android.gms.internal.ads.qx;

import hu.torsalor.menetrend.ui.common.widget.loading.LoadingView;
import hu.torsalor.menetrend.ui.common.widget.recycler.TintedFastScrollRecyclerView;

import insets.InsetsListener;
import insets.InsetsSnapshot;
import insets.ViewInsets;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

public final class NativeAdViewHolder implements InsetsListener, Ed {
    public final Object nativeAd;
    public final ViewGroup container;

    /**
     * The cast to Z8_2 happens here, so a wrong object fails at construction rather than on first
     * use.
     */
    public NativeAdViewHolder(qx qx, ViewGroup viewGroup) {
        this.nativeAd = (Z8_2) qx;
        this.container = viewGroup;
    }

    public NativeAdViewHolder(RelativeLayout relativeLayout, LoadingView loadingView, TintedFastScrollRecyclerView tintedFastScrollRecyclerView, LinearLayout linearLayout, ImageButton imageButton, TextView textView) {
        this.nativeAd = loadingView;
        this.container = tintedFastScrollRecyclerView;
    }

    /**
     * Returns whatever n() on the wrapped object gives, without changing it.
     */
    @Override // com.google.android.gms.internal.ads.Ed
    public final JSONObject a() {
        return ((qx) ((Z8_2) this.nativeAd)).n();
    }

    @Override // com.google.android.gms.internal.ads.Ed
    public final JSONObject b() {
        return ((qx) ((Z8_2) this.nativeAd)).o();
    }

    /**
     * The wrapped object's OnTouchListener receives the event with a null view.
     */
    @Override // com.google.android.gms.internal.ads.Ed
    public final void c(MotionEvent motionEvent) {
        ((View.OnTouchListener) ((Z8_2) this.nativeAd)).onTouch(null, motionEvent);
    }

    @Override // com.google.android.gms.internal.ads.Ed
    public final void d() {
        iS keys = Xw.O;
        Z8_2 ad = (Z8_2) this.nativeAd;
        Map views = ((qx) ad).p();
        if (views != null) {
            // The loop stops at the first key whose entry in views is non-null and clicks the
            // container once; a null map or no matching key does nothing.
            int count = keys.C;
            // Clicks the container as soon as any of the known keys has a view
            for (int i = 0; i < count; i++) {
                if (views.get((String) keys.get(i)) != null) {
                    ((View.OnClickListener) ad).onClick(this.container);
                    return;
                }
            }
        }
    }

    @Override // insets.InsetsListener
    public final InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        // Insets go to the pager first, and if that consumes them, the children are skipped and
        // the result is returned as it is.
        InsetsSnapshot applied = ViewInsets.applyInsets(view, insets);
        if (applied.impl.isConsumed()) {
            return applied;
        }
        ((Rect) this.nativeAd).left = applied.left();
        ((Rect) this.nativeAd).top = applied.top();
        ((Rect) this.nativeAd).right = applied.right();
        ((Rect) this.nativeAd).bottom = applied.bottom();
        // The Rect starts from the pager's insets and each child can only lower a side. Example:
        // pager top 80 with children reporting 80 and 0 gives a top of 0.
        ViewPager viewPager = (ViewPager) this.container;
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsetsSnapshot childInsets = ViewInsets.dispatchInsets(viewPager.getChildAt(i), applied);
            ((Rect) this.nativeAd).left = Math.min(childInsets.left(), ((Rect) this.nativeAd).left);
            ((Rect) this.nativeAd).top = Math.min(childInsets.top(), ((Rect) this.nativeAd).top);
            ((Rect) this.nativeAd).right = Math.min(childInsets.right(), ((Rect) this.nativeAd).right);
            ((Rect) this.nativeAd).bottom = Math.min(childInsets.bottom(), ((Rect) this.nativeAd).bottom);
        }
        // With no children, this is simply the pager's own applied insets.
        return applied.replace(((Rect) this.nativeAd).left, ((Rect) this.nativeAd).top, ((Rect) this.nativeAd).right, ((Rect) this.nativeAd).bottom);
    }

    /**
     * The Rect is made once and reused on every call; onApplyInsets overwrites all four sides
     * before reading them.
     */
    public NativeAdViewHolder(ViewPager viewPager) {
        this.container = viewPager;
        this.nativeAd = new Rect();
    }
}
