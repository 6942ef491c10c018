package hu.torsalor.menetrend.ui.main.stops.detail.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.AppCompatBackgroundHelper;

public class TintableRelativeLayout extends RelativeLayout {

    /**
     * Created in the constructor; the null checks are there because the superclass constructor can
     * call the overridden setters before this field is assigned.
     */
    public final AppCompatBackgroundHelper backgroundHelper;

    public TintableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ThemeUtils.checkAppCompatTheme(this, context);

        backgroundHelper = new AppCompatBackgroundHelper(this);
        backgroundHelper.d(attrs, 0);
    }

    @Override
    public final void drawableStateChanged() {
        // Tint state is refreshed whenever the drawable state, such as pressed, changes.
        super.drawableStateChanged();
        if (backgroundHelper != null) {
            backgroundHelper.a();
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        return backgroundHelper != null ? backgroundHelper.b() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundHelper != null ? backgroundHelper.c() : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The helper is told about the new background after the superclass stores it, so it can
        // reapply its tint.
        super.setBackgroundDrawable(background);
        if (backgroundHelper != null) {
            backgroundHelper.e(background);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.f(resId);
        }
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (backgroundHelper != null) {
            backgroundHelper.h(tint);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundHelper != null) {
            backgroundHelper.i(tintMode);
        }
    }
}
