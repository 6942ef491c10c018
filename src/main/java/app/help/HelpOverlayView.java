/*
 * Full-screen help layer that inflates a step layout, dims everything behind it and cuts rounded
 * windows around each highlighted anchor. For each anchor it draws a circle and a one- or
 * two-segment line toward the step. Clicks on clickable children reach the listener as view ids.
 * While the view is attached, visible and not fading out, a HighlightUpdater reposts itself every
 * 10 ms to recompute the arrows and redraw when any of them moved.
 */
package app.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import hu.torsalor.menetrend.R;

public final class HelpOverlayView extends FrameLayout implements View.OnClickListener {
    public float circleRadius;
    public float highlightMargin;
    public float cornerRadius;
    public float highlightAlpha;

    public HelpSteps config;

    public Paint fillPaint;
    public Paint strokePaint;

    public Bitmap bitmap;
    public Canvas bitmapCanvas;

    /**
     * Receives button clicks and step-shown and step-clicked events; HelpManager installs itself
     * here.
     */
    public SettingsFragment listener;
    public boolean attached;
    /**
     * Caches the last visibility check, so refreshUpdater posts the updater only when the check
     * turns from false to true.
     */
    public boolean highlightVisible;

    public View currentView;
    /**
     * Set during the fade-out so the highlight loop stops before the view becomes GONE.
     */
    public boolean hidden;

    public HelpOverlayView(Context context) {
        super(context);
    }

    public HighlightUpdater updater;

    /**
     * Walks the whole view tree recursively and gives every compat button whose id is button the
     * help button background tint.
     */
    public static void tintButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof androidx.appcompat.widget.AppCompatButton && child.getId() == R.id.button) {
                ((androidx.appcompat.widget.AppCompatButton) child).setSupportBackgroundTintList(child.getResources().getColorStateList(R.color.help_button_bg));
            }
            if (child instanceof ViewGroup) {
                tintButtons((ViewGroup) child);
            }
        }
    }

    private void setupClickListeners(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // ViewGroups get no listener themselves; only their leaf children that are buttons or
            // clickable do.
            if (child instanceof ViewGroup) {
                setupClickListeners((ViewGroup) child);
            } else if ((child instanceof Button) || child.isClickable()) {
                child.setOnClickListener(this);
            }
        }
    }

    public void inflateContent() {
        currentView = null;
        removeAllViews();
        if (config != null) {
            // The layout is inflated with attachToRoot false and then added by hand, so
            // currentView is the layout's root and not this overlay.
            currentView = LayoutInflater.from(getContext()).inflate(config.id, this, false);
            addView(currentView);
            // Listeners and tints are applied after addView so that the new layout's children are
            // included.
            setupClickListeners(this);
            tintButtons(this);
            if (listener != null) {
                listener.onStepShown(currentView);
            }
        }
    }

    public void refreshUpdater() {
        // The loop should run only while attached, not GONE and not fading out. For example,
        // detaching sets attached to false, the flag turns false, and the running updater stops at
        // its next tick.
        boolean changed = highlightVisible != (attached && getVisibility() != View.GONE && !hidden);
        if (changed) {
            highlightVisible = attached && getVisibility() != View.GONE && !hidden;
            if (highlightVisible) {
                postDelayed(updater, 10);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                super.draw(canvas);
                return;
            }
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        bitmap.eraseColor(Color.TRANSPARENT);
        // The bitmap is cleared and then filled with a translucent black. Each padded anchor
        // rectangle is then painted with fillPaint, whose settings decide how that area shows
        // through.
        bitmapCanvas.drawColor(0xC0000000);

        for (SpotlightLayout s : config.steps) {
            if (s.paddedAnchorRectF != null) {
                bitmapCanvas.drawRoundRect(s.paddedAnchorRectF, cornerRadius, cornerRadius, fillPaint);
            }
        }

        // Backgrounds and arrows are drawn over the composited bitmap, and the children last
        // through super.draw, so the step content sits on top.
        canvas.drawBitmap(bitmap, 0, 0, null);

        for (SpotlightLayout s : config.steps) {
            // A step gets an arrow only after updateArrow has set its start and end points.
            // point2, when present, adds a bend between them.
            if (s.point1 != null && s.point3 != null) {
                if (s.backgroundDrawable != null && s.paddedRect != null) {
                    s.backgroundDrawable.setBounds(s.paddedRect);
                    s.backgroundDrawable.draw(canvas);
                }

                canvas.drawCircle(s.point1.x, s.point1.y, circleRadius, strokePaint);

                if (s.point2 != null) {
                    canvas.drawLine(s.point1.x, s.point1.y, s.point2.x, s.point2.y, strokePaint);
                    canvas.drawLine(s.point2.x, s.point2.y, s.point3.x, s.point3.y, strokePaint);
                } else {
                    canvas.drawLine(s.point1.x, s.point1.y, s.point3.x, s.point3.y, strokePaint);
                }
            }
        }

        super.draw(canvas);
    }

    public float getHighlightMargin() {
        return highlightMargin;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        refreshUpdater();
    }

    @Override
    public void onClick(View v) {
        SettingsFragment listener = this.listener;
        if (listener != null) {
            listener.onOptionSelected(v.getId());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        refreshUpdater();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (SpotlightLayout s : config.steps) {
            if (s.highlightView == null) {
                s.highlightView = findViewById(0);
            }
            // Arrows are recomputed after every layout pass, because anchors and the step content
            // may have moved.
            s.updateArrow(this);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is recreated only on a real, non-empty size change, which keeps it matched to
        // the view so it can be drawn at 0,0.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshUpdater();
    }

    public void setHelpOverlay(HelpSteps helpSteps) {
        this.config = helpSteps;
        inflateContent();
        requestFocus();
    }

    public void setListener(SettingsFragment listener) {
        this.listener = listener;
    }
}
