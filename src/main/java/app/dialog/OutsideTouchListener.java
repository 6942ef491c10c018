/*
 * Touch listener that checks whether a touch falls inside a dialog's content view. Inside touches
 * pass through, and a rewritten copy of each outside touch goes to the dialog's own touch
 * handling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect padding) {
        this.dialog = dialog;
        this.insetLeft = padding.left;
        this.insetTop = padding.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(16908290);
        // The content position is relative to its parent, so the stored padding shifts it. For
        // example, inset 24 with content left 0 and width 300 gives an x range of 24 to 324.
        int left = this.insetLeft + content.getLeft();
        int top = this.insetTop + content.getTop();
        RectF contentRect = new RectF((float) left, (float) top, (float) (content.getWidth() + left), (float) (content.getHeight() + top));
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // Forward touches outside the content to the dialog as an outside event
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        if (event.getAction() == 1) {
            cancelEvent.setAction(4);
        }
        if (Build.VERSION.SDK_INT < 28) {
            cancelEvent.setAction(0);
            // Below API 28 the copy is set to action 0 and placed one pixel beyond the touch slop
            // above and left of the origin; for example, slop 16 gives (-17, -17).
            cancelEvent.setLocation((float) (-this.touchSlop) - 1.0f, (float) (-this.touchSlop) - 1.0f);
        }
        v.performClick();
        return this.dialog.onTouchEvent(cancelEvent);
    }
}
