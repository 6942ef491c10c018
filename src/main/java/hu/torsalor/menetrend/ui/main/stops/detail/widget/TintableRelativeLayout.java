package hu.torsalor.menetrend.ui.main.stops.detail.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ThemeUtils;

/**
 * A RelativeLayout whose background takes a tint, as AppCompat's own widgets do; the platform view
 * reads android:backgroundTint and keeps the tint across background and state changes.
 */
public class TintableRelativeLayout extends RelativeLayout {

    public TintableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ThemeUtils.checkAppCompatTheme(this, context);
    }

    public ColorStateList getSupportBackgroundTintList() {
        return getBackgroundTintList();
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return getBackgroundTintMode();
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        setBackgroundTintList(tint);
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        setBackgroundTintMode(tintMode);
    }
}
