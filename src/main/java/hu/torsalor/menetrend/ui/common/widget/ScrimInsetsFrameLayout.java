/*
 * Paints drawable scrims over the system window insets of this frame and passes each new set of
 * insets on to the main activity's layout. onApplyWindowInsets stores the insets as a rect that
 * draw reads. When they differ from the activity's stored ContentInsets, it rewrites the margins,
 * height and padding of the toolbar, banner container, banner toggle button and help overlay, then
 * hands the screen's insets to the current fragment. The two scrim setters and the attach hooks
 * share the attached flag, so a drawable's callback is set only while the view is on a window.
 */
package hu.torsalor.menetrend.ui.common.widget;

import app.ui.banner.ContentInsets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import hu.torsalor.menetrend.ui.main.MainActivity;

import app.help.HelpManager;

import base.MapController;

/**
 * Draws the <code>defaultInsetForeground</code> and <code>navigationInsetForeground</code>
 * scrims over the system window insets and updates the main activity's layout
 * when the insets change.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    /**
     * Reused for each scrim region in draw, so drawing allocates no rectangles.
     */
    public final Rect scrimRect = new Rect();

    /**
     * System window insets from the last onApplyWindowInsets. This is null until the first
     * dispatch, and draw paints nothing while it is null.
     */
    public Rect insets;

    public Drawable defaultInsetForeground;
    public Drawable navigationInsetForeground;

    public InsetsCallback insetsCallback;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow; the setters read it to decide
     * whether to hook a new drawable's callback.
     */
    public boolean attached;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true); // No need to draw until a scrim is set
    }

    @Override
    public final void draw(Canvas canvas) {
        // Children are drawn first so the scrims land on top of them.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null
                && (defaultInsetForeground != null || navigationInsetForeground != null)) {
            // The save count lets restoreToCount undo the translation below without touching the
            // caller's canvas state.
            int sc = canvas.save();
            // The canvas is in scrolled content coordinates; translating by the scroll offset
            // keeps the scrims pinned to the view's visible edges.
            canvas.translate(getScrollX(), getScrollY());

            if (defaultInsetForeground != null) {
                // The default scrim covers only the top inset, across the full width.
                scrimRect.set(0, 0, width, insets.top);
                defaultInsetForeground.setBounds(scrimRect);
                defaultInsetForeground.draw(canvas);
            }

            if (navigationInsetForeground != null) {
                // The navigation scrim covers the bottom strip across the full width, then the
                // left and right strips between the top and bottom insets, so no corner is painted
                // twice. With width 1080, height 1920 and insets (0, 63, 0, 126), the bottom rect
                // is (0, 1794, 1080, 1920) and both side rects have zero width.
                scrimRect.set(0, height - insets.bottom, width, height);
                navigationInsetForeground.setBounds(scrimRect);
                navigationInsetForeground.draw(canvas);

                scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
                navigationInsetForeground.setBounds(scrimRect);
                navigationInsetForeground.draw(canvas);

                scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
                navigationInsetForeground.setBounds(scrimRect);
                navigationInsetForeground.draw(canvas);
            }

            canvas.restoreToCount(sc);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(),
                insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom());
        this.insets = rect;
        // Drawing is switched on only when a scrim exists, since the insets alone give nothing to
        // paint.
        setWillNotDraw(defaultInsetForeground == null && navigationInsetForeground == null);
        // Posts a redraw so the scrims move to the new inset rect on the next frame.
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) {
            // The callback is the main activity, which moves its views to the new insets
            MainActivity activity = (MainActivity) insetsCallback;
            ContentInsets current = activity.windowInsets;
            // Insets equal to the stored ones skip the whole relayout below, so repeated
            // dispatches of the same values do no layout work.
            if (current.left != rect.left || current.top != rect.top
                    || current.right != rect.right || current.bottom != rect.bottom) {
                activity.windowInsets = new ContentInsets(rect.left, rect.top, rect.right, rect.bottom);
                View contentView = activity.toolbar;
                if (contentView != null) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    ContentInsets contentInsets = activity.windowInsets;
                    // The toolbar gets side and top margins but no bottom margin, which keeps it
                    // below the top inset and inside the side insets.
                    layoutParams.leftMargin = contentInsets.left;
                    layoutParams.topMargin = contentInsets.top;
                    layoutParams.rightMargin = contentInsets.right;
                    activity.toolbar.setLayoutParams(layoutParams);
                }
                View bottomBar = activity.bannerContainer;
                if (bottomBar != null) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
                    // The banner grows by the bottom inset and pads its content by it, so the
                    // banner content sits above the bottom inset while its background fills that
                    // inset.
                    layoutParams.height = activity.bannerHeight + activity.windowInsets.bottom;
                    activity.bannerContainer.setLayoutParams(layoutParams);
                    ContentInsets contentInsets = activity.windowInsets;
                    activity.bannerContainer.setPadding(contentInsets.left, 0, contentInsets.right, contentInsets.bottom);
                    FrameLayout.LayoutParams floatingParams =
                            (FrameLayout.LayoutParams) activity.bannerToggleButton.getLayoutParams();
                    floatingParams.rightMargin = activity.windowInsets.right;
                    // The toggle button's bottom margin equals the banner's new full height, which
                    // places the button just above the banner.
                    floatingParams.bottomMargin = layoutParams.height;
                    activity.bannerToggleButton.setLayoutParams(floatingParams);
                }
                HelpManager insetsOverlay = activity.helpManager;
                if (insetsOverlay != null) {
                    ContentInsets overlayInsets = insetsOverlay.activity.windowInsets;
                    insetsOverlay.overlay.setPadding(overlayInsets.left, overlayInsets.top,
                            overlayInsets.right, overlayInsets.bottom);
                }
                // The current screen is given the insets again only when they changed what it is
                // given.
                if (activity.updateInsetsIfChanged()) {
                    MapController panelFragment = activity.currentFragment;
                    if (panelFragment != null) {
                        panelFragment.applyInsets(activity.lastAppliedInsets);
                    }
                }
            }
        }
        // The insets are returned unconsumed, so children still receive them.
        return insets;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (defaultInsetForeground != null) {
            // Hooking the callback lets the drawable request redraws of this view, for example
            // while it animates.
            defaultInsetForeground.setCallback(this);
        }
        if (navigationInsetForeground != null) {
            navigationInsetForeground.setCallback(this);
        }
        attached = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (defaultInsetForeground != null) {
            // Cleared on detach so the drawable stops requesting redraws of a view that is off the
            // window.
            defaultInsetForeground.setCallback(null);
        }
        if (navigationInsetForeground != null) {
            navigationInsetForeground.setCallback(null);
        }
        attached = false;
    }

    public void setDefaultInsetForeground(Drawable d) {
        if (d != null) {
            d.setCallback(null);
        }
        defaultInsetForeground = d;
        // Drawing stays switched off when both scrims are null.
        setWillNotDraw(defaultInsetForeground == null && navigationInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // The callback is hooked only while attached; otherwise onAttachedToWindow hooks it later.
        if (defaultInsetForeground != null && attached) {
            defaultInsetForeground.setCallback(this);
        }
    }

    public void setNavigationInsetForeground(Drawable d) {
        if (d != null) {
            d.setCallback(null);
        }
        navigationInsetForeground = d;
        setWillNotDraw(defaultInsetForeground == null && navigationInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (navigationInsetForeground != null && attached) {
            navigationInsetForeground.setCallback(this);
        }
    }

    public void setOnInsetsCallback(InsetsCallback callback) {
        insetsCallback = callback;
    }

    public interface InsetsCallback {}
}
