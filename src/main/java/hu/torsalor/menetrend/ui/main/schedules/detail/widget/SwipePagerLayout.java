/*
 * Detects horizontal swipes without moving its children: a sideways drag changes only a virtual
 * offset, which grows a round indicator bubble out of the left or right edge. Releasing far or
 * fast enough animates that offset to a full width, and then the previous or next page is
 * requested. Interception decides whether a scrollable child gets the gesture or this view takes
 * it, and performDrag and setScrollOffset turn finger motion into currentOffset and bubble
 * progress. onDraw steps the Scroller each frame, and completeScroll turns a settled non-zero
 * offset into a page change plus a shrinking ripple. Arrow keys, tab and accessibility scroll
 * actions reach the same page requests, which run through a posted runnable that edits the
 * fragment's pageIndex.
 */
package hu.torsalor.menetrend.ui.main.schedules.detail.widget;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityRecord;
import android.view.animation.Interpolator;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.Scroller;

import colors.ColorHelper;

import logging.Logger;

import app.ui.schedules.RouteSchedulesFragment;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint({ "RtlHardcoded" })
public class SwipePagerLayout extends FrameLayout {

    // Quintic ease-out, (t-1)^5+1: t=0 gives 0, t=0.5 gives 0.96875 and t=1 gives 1, so a settle
    // covers most of its distance early and slows into the target.
    public static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    // Scratch rect shared by the getDescendantRect calls in arrowScroll; each result's left is
    // read before the next call overwrites it.
    public final Rect tempRect = new Rect();
    public final Scroller scroller;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    // Fractions of the client width that bound currentOffset; with width 1000 the offset may run
    // from -1000 to 1000, and a disabled side has its limit set to 0.
    public float leftLimit = -1, rightLimit = 1;
    // Virtual horizontal offset in pixels, negative toward the previous page and positive toward
    // the next; it is never applied to the children, only to the indicators.
    public int currentOffset;
    public int activePointerId = -1;
    // Width of the side strips, set in onMeasure, inside which an inward drag is not offered to
    // scrollable children.
    public int edgeSize;
    // 0 = idle, 1 = dragging, 2 = settling
    public int scrollState = 0;
    // Obtained lazily on the first tracked event and recycled when a drag ends, so it can be null
    // between gestures.
    public VelocityTracker velocityTracker;
    // True once the gesture is taken by this view; from then on onInterceptTouchEvent returns true
    // for every later event of the gesture.
    public boolean isDragging;
    // Set when a child can scroll under the finger or the motion turned vertical; it stops this
    // view from intercepting for the rest of the gesture.
    public boolean childScrolling;
    // Initial values come from ACTION_DOWN; the last values advance as a drag is tracked and carry
    // sub-pixel remainders from performDrag.
    public float initialMotionX;
    public float lastMotionX;
    public float initialMotionY;
    public float lastMotionY;
    // Must be a RouteSchedulesFragment: the posted page-change runnables cast it to that type.
    public PagerListener listener;

    public final EdgeEffect leftEdge, rightEdge;
    // All are density-scaled pixel sizes set in the constructor; indicatorInset equals
    // minDragDistance, and with baseRadius smaller than it a bubble at zero progress sits fully
    // outside the view.
    public final int minDragDistance, settleThreshold, maxEdgeSize, baseRadius, indicatorInset;
    public final Paint circlePaint;
    public final TextPaint textPaint;
    // When false, dragging toward that side is clamped at zero offset and only pulls the edge
    // glow; change them through the setters so the limits follow.
    public boolean canSwipeLeft = true;
    public boolean canSwipeRight = true;
    // Indicators that already triggered a page change; draw shrinks each one every frame and drops
    // it once its scale reaches zero.
    public final ArrayList<Bubble> ripples = new ArrayList<>();
    // Side 1 is the left indicator, side 2 the right one.
    public Bubble leftIndicator = new Bubble(1, null);
    public Bubble rightIndicator = new Bubble(2, null);

    // Sets up the scroller, density-based thresholds, the paints for the bubbles and their text,
    // and the accessibility delegate.
    public SwipePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A ViewGroup skips its own drawing by default; clearing that flag lets draw and onDraw
        // run, which paint the indicators and step the settle animation.
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        final Context ctx = getContext();
        this.scroller = new Scroller(ctx, scrollInterpolator);

        final ViewConfiguration configuration = ViewConfiguration.get(ctx);

        final float density = ctx.getResources().getDisplayMetrics().density;

        this.touchSlop = configuration.getScaledPagingTouchSlop();
        // Minimum fling speed is 400 dp per second, so at density 3 a release must exceed 1200
        // px/s to count as a fling.
        this.minFlingVelocity = (int)(400 * density);
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.leftEdge = new EdgeEffect(ctx);
        this.rightEdge = new EdgeEffect(ctx);

        // At density 3 these give 75 px for a fling's minimum travel, 6 px for catching a settle,
        // 48 px for the edge strip cap and 60 px for the resting bubble radius.
        this.minDragDistance = (int)(25 * density);
        this.settleThreshold = (int)(2 * density);
        this.maxEdgeSize = (int)(16 * density);
        this.baseRadius = (int)(20 * density);
        this.indicatorInset = this.minDragDistance;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.LTGRAY);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(10);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(15 * density);
        textPaint.setColor(0xff212121);

        // Making the view important for accessibility when left on auto lets services see the
        // scroll actions that the delegate exposes.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegate());
        if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }


    private void setAnimationState(int animationState) {
        scrollState = animationState;
    }

    // True when a move starts inside the left edge strip and heads right, into the view; such
    // inward pulls skip the scrollable-child check.
    private boolean isGoingLeft(float dx, boolean onLeftEdge) {
        return onLeftEdge && dx > 0;
    }

    private boolean isGoingRight(float dx, boolean onRightEdge) {
        return onRightEdge && dx < 0;
    }

    // Children get the key first; only an unhandled key is turned into focus movement or a page
    // change.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Let the focused view and/or our descendants get the key first
        boolean handled = super.dispatchKeyEvent(event) || executeKeyEvent(event);

        return handled;
    }

    // Only key-down events act. Shift+Tab moves backward and plain Tab forward; any other modifier
    // combination leaves Tab unhandled.
    private boolean executeKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handled = arrowScroll(FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handled = arrowScroll(FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_TAB:
                    if (event.hasNoModifiers()) {
                        handled = arrowScroll(FOCUS_FORWARD);
                    } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        handled = arrowScroll(FOCUS_BACKWARD);
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * Handle scrolling in response to a left or right arrow key or a tab.
     *
     * @param direction
     *         The focus direction corresponding to the key that was
     *         pressed
     * @return True if we consumed the event, false otherwise
     */
    public final boolean arrowScroll(int direction) {
        // Focus on this view itself, or on a view outside its subtree, counts as no focus, so the
        // search starts from this view's edge.
        View currentFocused = findFocus();
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChild = false;
            for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup; parent =
                    parent.getParent()) {
                if (parent == this) {
                    isChild = true;
                    break;
                }
            }
            // A focused view outside this layout is logged with its chain of parent class names
            // before being ignored.
            if (!isChild) {
                final StringBuilder sb = new StringBuilder();
                sb.append(currentFocused.getClass().getSimpleName());
                for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup; parent =
                        parent.getParent()) {
                    sb.append(" => ").append(parent.getClass().getSimpleName());
                }
                Logger.logger.debug("arrowScroll tried to find focus based on non-child "
                        + "current focused view " + sb.toString(), new Object[0]);
                currentFocused = null;
            }
        }

        boolean handled = false;

        // When FocusFinder finds a different view, the page changes only if that view does not lie
        // in the requested direction; with no candidate, left/backward and right/forward go
        // straight to paging.
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        if (nextFocused != null && nextFocused != currentFocused) {
            if (direction == FOCUS_LEFT) {
                // If there is nothing to the left, or this is causing us to
                // jump to the right, then what we really want to do is page left.
                final int nextLeft = getDescendantRect(tempRect, nextFocused).left;
                // The earlier left value is read before this call reuses tempRect.
                final int currLeft = getDescendantRect(tempRect, currentFocused).left;
                if (currentFocused != null && nextLeft >= currLeft) {
                    handled = goToPreviousPage();
                } else {
                    handled = nextFocused.requestFocus();
                }
            } else if (direction == FOCUS_RIGHT) {
                // If there is nothing to the right, or this is causing us to
                // jump to the left, then what we really want to do is page right.
                final int nextLeft = getDescendantRect(tempRect, nextFocused).left;
                final int currLeft = getDescendantRect(tempRect, currentFocused).left;
                if (currentFocused != null && nextLeft <= currLeft) {
                    handled = goToNextPage();
                } else {
                    handled = nextFocused.requestFocus();
                }
            }
        } else if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
            // Trying to move left and nothing there; try to page.
            handled = goToPreviousPage();
        } else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
            // Trying to move right and nothing there; try to page.
            handled = goToNextPage();
        }
        // The focus-direction click sound plays only when focus moved or a page change was queued.
        if (handled) {
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
        return handled;
    }

    /**
     * Populate the rectangle with the bounds of any view's
     * descendant relative to this view's coordinate space.
     *
     * @param rect
     *         A rectangle into which the descendant's coordinates
     *         will be stored.
     * @param descendant
     *         Any descendant of this view.
     * @return The rect param.
     */
    public final Rect getDescendantRect(Rect rect, View descendant) {
        // A null rect is replaced by a new one; a null descendant gives an all-zero rect rather
        // than failing.
        if (rect == null) {
            rect = new Rect();
        }
        if (descendant == null) {
            rect.set(0, 0, 0, 0);
            return rect;
        }
        rect.left = descendant.getLeft();
        rect.right = descendant.getRight();
        rect.top = descendant.getTop();
        rect.bottom = descendant.getBottom();

        // Walks up to this view, adding each intermediate parent's left and top offsets;
        // ancestors' scroll positions are not taken into account.
        ViewParent current = descendant.getParent();
        while (current instanceof ViewGroup && current != this) {
            final ViewGroup group = (ViewGroup)current;
            rect.left += group.getLeft();
            rect.right += group.getRight();
            rect.top += group.getTop();
            rect.bottom += group.getBottom();

            current = group.getParent();
        }
        return rect;
    }

    // Compares the offset against the limits: at rest currentOffset is 0, so with width 1000 and
    // leftLimit -1 leftward scrolling reports true, while leftLimit 0 reports false. A direction
    // of 0 is always false.
    @Override
    public final boolean canScrollHorizontally(int direction) {
        final int clientWidth = getClientWidth();
        if (direction < 0) {
            return (currentOffset > (int)(clientWidth * leftLimit));
        } else if (direction > 0) {
            return (currentOffset < (int)(clientWidth * rightLimit));
        } else {
            return false;
        }
    }

    /**
     * Tests scroll direction for every child View from the given View down.
     *
     * @param direction
     *         Direction to test for scrollability.
     * @param x
     *         X coordinate of the active touch point
     * @param y
     *         Y coordinate of the active touch point
     * @param v
     *         View to test for horizontal scrollability
     * @param checkV
     *         Whether the view v passed should itself be checked for
     *         scrollability (true), or just its children (false).
     * @return Whether this view or any of its descendants can scroll.
     */
    public static boolean canScrollRecursively(int direction, int x, int y, View v, boolean checkV) {
        // Hit-tests children under the point, translating x and y into each child's coordinates,
        // including this group's scroll, before recursing.
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance
            // first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                        y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                        canScrollRecursively(direction, x + scrollX - child.getLeft(),
                                y + scrollY - child.getTop(), child, true)) {
                    return true;
                }
            }
        }

        // The direction is a finger delta, so it is negated: a finger moving right needs content
        // that can scroll left.
        return checkV && v.canScrollHorizontally(-direction);
    }

    // Measured width minus horizontal padding, used as the unit for limits, snapping and drag
    // fractions.
    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Receives the page changes requested by swiping or scrolling.
     */
    public static interface PagerListener {
    }

    // Exposes the layout as scrollable and maps the forward and backward scroll actions onto next
    // and previous page requests.
    public final class AccessibilityDelegate extends AccessibilityDelegateCompat {

        /**
         * Reports the event under this layout's class name.
         */
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName(SwipePagerLayout.class.getName());
            final AccessibilityRecord record = AccessibilityRecord.obtain();
            record.setScrollable(true);
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                record.setItemCount(3);
                record.setFromIndex(0);
                record.setToIndex(0);
            }
        }

        /**
         * Offers each scroll action only when canScrollHorizontally allows that direction, which
         * at rest follows the canSwipe flags.
         */
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(SwipePagerLayout.class.getName());
            info.setScrollable(true);
            if (canScrollHorizontally(1)) {
                info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
            }
            if (canScrollHorizontally(-1)) {
                info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
            }
        }

        /**
         * The base delegate gets the first chance; a scroll action is consumed only when that
         * direction can scroll, and the page change itself is queued.
         */
        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (super.performAccessibilityAction(host, action, args)) {
                return true;
            }

            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                    if (canScrollHorizontally(1)) {
                        goToNextPage();
                        return true;
                    }
                } return false;
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                    if (canScrollHorizontally(-1)) {
                        goToPreviousPage();
                        return true;
                    }
                } return false;
            }
            return false;
        }
    }

    // Returns true as soon as the request is queued, not when the page has changed. At run time a
    // null listener, or a fragment that is not ready, drops the request.
    public final boolean goToPreviousPage() {
        if (!canSwipeLeft)
            return false;
        // Posting defers the pageIndex change and the callback to a later pass of the message
        // loop.
        post(new Runnable() {
            @Override
            public void run() {
                final PagerListener listener = SwipePagerLayout.this.listener;
                if (listener != null) {
                    final RouteSchedulesFragment fragment = (RouteSchedulesFragment)listener;
                    if (fragment.isReady()) {
                        fragment.pageIndex--;
                        fragment.onPageIndexChanged();
                    }
                }
            }
        });
        return true;
    }

    // Mirror of goToPreviousPage for the next page, gated by canSwipeRight; it increments
    // pageIndex instead of decrementing it.
    public final boolean goToNextPage() {
        if (!canSwipeRight)
            return false;
        post(new Runnable() {
            @Override
            public void run() {
                final PagerListener listener = SwipePagerLayout.this.listener;
                if (listener != null) {
                    final RouteSchedulesFragment fragment = (RouteSchedulesFragment)listener;
                    if (fragment.isReady()) {
                        fragment.pageIndex++;
                        fragment.onPageIndexChanged();
                    }
                }
            }
        });
        return true;
    }

    // Decides whether a gesture stays with the children or is taken by this view. Once either
    // choice is made, it holds until the gesture ends.
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int touchSlop = this.touchSlop;
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        final Scroller scroller = this.scroller;

        // Up or cancel ends the gesture: all drag state is reset and the velocity tracker is
        // released without intercepting.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Release the drag.
            isDragging = false;
            childScrolling = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }

        // Shortcut for later events of a gesture whose owner is already known.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            } else if (childScrolling) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                /*
                 * isDragging == false, otherwise the shortcut would have caught it. Check
                 * whether the user has moved far enough from his original down touch.
                 */
                final int activePointerId = this.activePointerId;
                // An id of -1 means no ACTION_DOWN was recorded for this gesture.
                if (activePointerId == -1) {
                    // If we don't have a valid id, the touch down wasn't on
                    // us.
                    break;
                }

                // dx is measured from lastMotionX, which still equals initialMotionX until a drag
                // starts, while yDiff is always taken from the down point.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                final float x = ev.getX(pointerIndex);
                final float dx = x - lastMotionX;
                final float xDiff = Math.abs(dx);
                final float y = ev.getY(pointerIndex);
                final float yDiff = Math.abs(y - initialMotionY);

                // Unless the finger is pulling inward from an edge strip, a child that can scroll
                // against this motion gets the whole gesture.
                if (dx != 0 && !isGoingLeft(dx, lastMotionX < edgeSize)
                        && !isGoingRight(dx, lastMotionX > getWidth() - edgeSize)) {
                    if (canScrollRecursively((int)dx, (int)x, (int)y, this, false)) {
                        // Nested view has scrollable area under this point. Let it be handled there.
                        lastMotionX = x;
                        lastMotionY = y;
                        childScrolling = true;
                        return false;
                    }
                }
                // A drag starts only past the paging slop and when horizontal travel is more than
                // twice the vertical travel.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    isDragging = true;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    setAnimationState(1);
                    // Starting the drag from the slop boundary avoids a jump: with slop 24, down
                    // at 100 and the finger at 130, lastMotionX becomes 124, so the first offset
                    // change is 6 px.
                    lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
                    lastMotionY = y;
                } else if (yDiff > touchSlop) {
                    // The finger has moved enough in the vertical
                    // direction to be counted as a drag...  abort
                    // any attempt to drag horizontally, to work correctly
                    // with children that have scrolling containers.
                    childScrolling = true;
                }
                // performDrag returns true only when an edge glow was pulled, so only then is a
                // redraw posted here.
                if (isDragging && performDrag(x)) {
                    postInvalidateOnAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                /*
                * Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
                */
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                childScrolling = false;

                // Brings the scroller's current position up to date before deciding whether a
                // settle is still under way.
                scroller.computeScrollOffset();
                // A settle still more than settleThreshold from its target is stopped and turned
                // into a drag, so the finger picks the indicator up where it is.
                if (scrollState == 2 &&
                        Math.abs(scroller.getFinalX() - scroller.getCurrX()) > settleThreshold) {
                    // Let the user 'catch' the pager as it animates.
                    scroller.abortAnimation();
                    isDragging = true;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    setAnimationState(1);
                } else {
                    // Stop the current animation.
                    completeScroll();
                    isDragging = false;
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        // Every event that reaches this point feeds the tracker so fling speed is known at
        // release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        return isDragging;
    }

    // Tracks the drag once this view owns the gesture, then snaps or flings on release. It returns
    // true for every event except an edge-flagged down.
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final int touchSlop = this.touchSlop;
        boolean needsInvalidate = false;
        EdgeEffect leftEdge = this.leftEdge;
        EdgeEffect rightEdge = this.rightEdge;

        final int action = ev.getAction();

        // Downs flagged as touching a screen edge are refused, so the rest of that gesture is not
        // delivered here.
        if (action == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            // Don't handle edge touches.
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int pointerIndex;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember where the motion event started
                 */
                scroller.abortAnimation();
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            // Touches that reach this handler are not claimed by children, so a drag starts once
            // horizontal travel passes the slop and exceeds the vertical travel, a looser ratio
            // than in interception.
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float xDiff = Math.abs(x - lastMotionX);
                    final float y = ev.getY(pointerIndex);
                    final float yDiff = Math.abs(y - lastMotionY);

                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true;
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // As in interception, the drag starts from the slop boundary on the side
                        // the finger moved.
                        lastMotionX = x - initialMotionX > 0 ? initialMotionX +
                                touchSlop : initialMotionX - touchSlop;
                        lastMotionY = y;
                        setAnimationState(1);
                        ViewParent currentParent = getParent();
                        if (currentParent != null) {
                            currentParent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Not else! Note that isDragging can be set above as well.
                if (isDragging) {
                    // Scroll to follow the motion event
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(activePointerIndex);
                    needsInvalidate |= performDrag(x);
                }
                break;
            // On release, a fling past minDragDistance picks a side from the velocity sign;
            // otherwise the side follows the resting offset.
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second and is capped at the system maximum fling
                    // speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int)velocityTracker.getXVelocity(activePointerId);
                    final int width = getClientWidth();
                    final float scrollOffset = currentOffset / (float)width;

                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(activePointerIndex);
                    final int totalDelta = (int)(x - initialMotionX);

                    int nextPage;

                    // Both the travel since the down point and the speed must pass their minimums;
                    // a positive velocity means the finger moved right, which requests the
                    // previous page.
                    if (Math.abs(totalDelta) > minDragDistance
                            && Math.abs(initialVelocity) > minFlingVelocity) {
                        if (initialVelocity > 0) {
                            nextPage = -1;
                        } else {
                            nextPage = 1;
                        }
                    } else {
                        // floor(fraction + 0.4) is asymmetric: with width 1000, an offset of 500
                        // gives floor(0.9) = 0 and stays, while -500 gives floor(-0.1) = -1 and
                        // moves back. The left side commits past 40% and the right side only from
                        // 60%.
                        nextPage = (int)Math.floor(scrollOffset + 0.4f);
                    }

                    // A disabled side always snaps back to zero.
                    if (nextPage < 0 && !canSwipeLeft) {
                        nextPage = 0;
                    }
                    if (nextPage > 0 && !canSwipeRight) {
                        nextPage = 0;
                    }

                    // The target is a full view width to either side, or 0; when that settle ends,
                    // completeScroll turns a side target into a page request.
                    setScrollOffset(nextPage * getWidth(), initialVelocity, true);

                    this.activePointerId = -1;
                    isDragging = false;
                    childScrolling = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    leftEdge.onRelease();
                    rightEdge.onRelease();

                    needsInvalidate |= !leftEdge.isFinished() || !rightEdge.isFinished();
                }
                break;
            // A cancelled drag settles back to zero without requesting a page.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // With no velocity, the duration comes from the distance alone.
                    setScrollOffset(0, 0, true);
                    activePointerId = -1;
                    isDragging = false;
                    childScrolling = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    leftEdge.onRelease();
                    rightEdge.onRelease();

                    needsInvalidate |= !leftEdge.isFinished() || !rightEdge.isFinished();
                }
                break;
            // A new finger becomes the active pointer, and lastMotionX moves to it so the offset
            // does not jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                final float x = ev.getX(index);
                lastMotionX = x;
                activePointerId = ev.getPointerId(index);
                break;
            }
            // After the active pointer may have changed, lastMotionX is re-read from it so the
            // next move is measured from that finger.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                lastMotionX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
        }

        if (needsInvalidate) {
            postInvalidateOnAnimation();
        }
        return true;
    }

    // Moves the offset by the finger's travel since the last event, clamped to the limits. It
    // returns true only when a disabled side's edge glow was pulled and needs a redraw.
    public final boolean performDrag(float x) {
        boolean needsInvalidate = false;

        // The sign is reversed: a finger moving right lowers the offset toward the previous-page
        // side.
        final float deltaX = lastMotionX - x;
        lastMotionX = x;

        float oldScrollX = currentOffset;
        float scrollX = oldScrollX + deltaX;
        final float width = getClientWidth();
        final float leftBound = width * leftLimit;
        final float rightBound = width * rightLimit;

        final EdgeEffect leftEdge = this.leftEdge;
        final EdgeEffect rightEdge = this.rightEdge;

        // Past a bound, the overshoot as a fraction of the width feeds the edge glow, but only on
        // a side that cannot be swiped; the offset is clamped either way.
        if (scrollX < leftBound) {
            if (!canSwipeLeft) {
                leftEdge.onPull(Math.abs(leftBound - scrollX) / width);
                needsInvalidate = true;
            }
            scrollX = leftBound;
        } else if (scrollX > rightBound) {
            if (!canSwipeRight) {
                rightEdge.onPull(Math.abs(scrollX - rightBound) / width);
                needsInvalidate = true;
            }
            scrollX = rightBound;
        }
        // Don't lose the rounded component
        lastMotionX += scrollX - (int)scrollX;
        // Example: a scrollX of -10.6 is applied as -10, and the -0.6 carried in lastMotionX adds
        // to the next delta.
        setScrollOffset((int)scrollX, 0, false);

        return needsInvalidate;
    }

    // With smooth false, the offset is applied at once and the indicator progress is recomputed;
    // with smooth true, a Scroller settle starts and onDraw steps it.
    public final void setScrollOffset(int offset, final int velocity, final boolean smooth) {
        if (smooth) {
            int dx = offset - currentOffset;
            // With nothing to animate, the call passes through the settling state so
            // completeScroll acts at once, which already requests a page if the offset sits at a
            // side; the state then returns to idle.
            if (dx == 0) {
                setAnimationState(2);
                completeScroll();
                setAnimationState(0);
            } else {
                setAnimationState(2);

                final int width = getClientWidth();
                final int halfWidth = width / 2;
                final float distanceInfluenceForSnapDuration = 1.0f;
                // The distance ratio is capped at one width, and a sine curve maps it around half
                // the width: with width 1000 and dx 1000, distance = 500 + 500*sin(0.2356), about
                // 617.
                final float distanceRatio = Math.min(distanceInfluenceForSnapDuration, 1.0f *
                        Math.abs(dx) / width);
                final float distance = halfWidth + halfWidth *
                        (float)Math.sin((float)((distanceRatio - 0.5f) * (0.3f *
                                Math.PI / 2.0f)));

                int duration = 0;
                final int velocityMillis = Math.abs(velocity);
                if (velocityMillis > 0) {
                    // Example: a distance of about 617 at 5000 px/s gives 4*round(123.3) = 492 ms;
                    // at 2000 px/s it gives 1232 ms, which the 600 ms cap below cuts.
                    duration = 4 * Math.round(1000 * Math.abs(distance / velocityMillis));
                } else {
                    // Without velocity, the duration grows from 100 ms toward 200 ms with
                    // distance: a full-width move takes 200 ms.
                    duration = (int)((1 + (float)Math.abs(dx) / (float)width) * 100);
                }

                duration = Math.min(duration, 600);

                // The scroller starts from currentOffset because the view's own scrollX is not
                // used for paging.
                scroller.startScroll(currentOffset, getScrollY(), dx, 0, duration);
                postInvalidateOnAnimation();
            }
        } else {
            currentOffset = offset;
            // Each indicator's vertical anchor follows the down point only while it is hidden, so
            // it stays fixed during the drag.
            if (leftIndicator.progress == 0) leftIndicator.anchorY = (int)initialMotionY;
            if (rightIndicator.progress == 0) rightIndicator.anchorY = (int)initialMotionY;
            // Only the side being pulled has progress, as a fraction of the view width: offset
            // -540 on a 1080 px view gives the left bubble 0.5 and the right bubble 0.
            if (offset < 0) {
                leftIndicator.progress = (float)Math.abs(offset) / getWidth();
                rightIndicator.progress = 0;
            } else {
                leftIndicator.progress = 0;
                rightIndicator.progress = (float)Math.abs(offset) / getWidth();
            }
            invalidate();
        }
    }

    // Recomputes edgeSize from each new measurement: a 1080 px view at density 3 gets min(108, 48)
    // = 48 px.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Touches this close to a side don't hand the drag to a scrollable child.
        edgeSize = Math.min(getMeasuredWidth() / 10, maxEdgeSize);
    }

    // Keeps the offset at the same fraction of the client width when the width changes.
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Make sure scroll position is set correctly.
        if (w != oldw) {
            if (oldw > 0) {
                // Example: an offset of 500 at client width 1000 becomes 250 at width 500.
                final int newOffset = (int)((float)currentOffset / (oldw - getPaddingLeft() - getPaddingRight()) * (w - getPaddingLeft() - getPaddingRight()));
                setScrollOffset(newOffset, 0, false);
                // A running settle is replaced by a zero-distance scroll at the new offset for the
                // remaining time, so the page request still fires when that time ends.
                if (!scroller.isFinished()) {
                    final int newDuration = scroller.getDuration() - scroller.timePassed();
                    scroller.startScroll(newOffset, 0, 0, 0, newDuration);
                }
            } else {
                // On the first size, oldw is 0 and the target is always 0; a non-zero offset is
                // finished and reset there.
                final int newOffset = (int)(0.0f * (w - getPaddingLeft() - getPaddingRight()));
                if (newOffset != currentOffset) {
                    completeScroll();
                    setScrollOffset(newOffset, 0, false);
                }
            }
        }
    }

    // Draws the children and onDraw first, then the edge glows, shrinking ripples and live
    // indicators, so the indicators sit above the content.
    @Override
    public final void draw(Canvas canvas) {
        final EdgeEffect leftEdge = this.leftEdge;
        final EdgeEffect rightEdge = this.rightEdge;

        super.draw(canvas);
        int restoreCount;
        boolean needsInvalidate = false;

        final int width = getWidth();
        final int overScrollMode = getOverScrollMode();

        // With overscroll disabled, the glows are finished so they never show.
        if (overScrollMode == View.OVER_SCROLL_ALWAYS ||
                (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS)) {
            if (!leftEdge.isFinished()) {
                restoreCount = canvas.save();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();

                // Rotating by 270 degrees and shifting by the padded height lays the glow along
                // the left edge; the right glow uses 90 degrees and a shift by the width.
                canvas.rotate(270);
                canvas.translate(-height - getPaddingTop(), 0);
                leftEdge.setSize(height, width);
                needsInvalidate |= leftEdge.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
            if (!rightEdge.isFinished()) {
                restoreCount = canvas.save();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();

                canvas.rotate(90);
                canvas.translate(getPaddingTop(), -width);
                rightEdge.setSize(height, width);
                needsInvalidate |= rightEdge.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
        } else {
            leftEdge.finish();
            rightEdge.finish();
        }

        ArrayList<Bubble> ripples = this.ripples;
        // The iterator allows removing finished ripples while drawing the others.
        for (final Iterator<Bubble> iterator = ripples.iterator(); iterator.hasNext(); ) {
            final Bubble b = iterator.next();
            if (b.isVisible()) {
                drawIndicator(canvas, b);
                // Scale starts at 1.08 but drawIndicator clamps it to 1, so the first two frames
                // draw at full size; after about 14 frames the ripple disappears.
                b.scale -= 0.08f;
            } else {
                iterator.remove();
            }
        }

        // Live indicators are drawn after ripples so a new drag shows over an old ripple.
        if (leftIndicator.isVisible()) {
            drawIndicator(canvas, leftIndicator);
        }
        if (rightIndicator.isVisible()) {
            drawIndicator(canvas, rightIndicator);
        }

        // Keeps frames coming while a glow animates or any ripple remains.
        if (needsInvalidate || !ripples.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }


    // Advances a running settle one frame at a time by applying the scroller's position, then
    // re-invalidates; once the scroller is done, completeScroll runs.
    @Override
    public final void onDraw(Canvas canvas) {
        final Scroller scroller = this.scroller;
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = currentOffset;
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                setScrollOffset(x, 0, false);
            }

            postInvalidateOnAnimation();
        } else {
            completeScroll();
        }
        super.onDraw(canvas);
    }

    // Acts only while settling. It snaps to the scroller's final position, and an offset left at a
    // side becomes a ripple plus a page request.
    public final void completeScroll() {
        if (scrollState == 2) {
            scroller.abortAnimation();
            int oldX = currentOffset;
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                setScrollOffset(x, 0, false);
            }
            // A non-zero offset here means the settle ended at a side.
            if (currentOffset != 0) {
                final boolean isLeftEdge = currentOffset < 0;
                // Pointing the scroller at 0 before aborting makes later calls, including those
                // from onDraw each frame, read 0, so they do not snap back to the side or request
                // a second page.
                scroller.setFinalX(0);
                scroller.abortAnimation();
                // The finished bubble moves to the ripples to shrink away, and a fresh bubble that
                // keeps the same text takes its place for the next drag.
                ripples.add(isLeftEdge ? leftIndicator : rightIndicator);
                if (isLeftEdge) {
                    leftIndicator = new Bubble(1, leftIndicator.layout);
                } else {
                    rightIndicator = new Bubble(2, rightIndicator.layout);
                }
                // The offset resets to 0 before the page request, so the new page starts with
                // hidden indicators.
                setScrollOffset(0, 0, false);
                if (isLeftEdge)
                    goToPreviousPage();
                else
                    goToNextPage();
            }
        }
    }

    // When the active finger lifts, the other of the first two pointers takes over, so tracking
    // continues without a jump.
    public final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            // Clearing the tracker keeps the released finger's motion out of the next fling speed.
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    // Paints one bubble: a soft shadow, a white disc sized by progress, and the clipped side text
    // fading in as progress grows.
    public final void drawIndicator(Canvas canvas, Bubble bubble) {
        final int width = getWidth();
        final int height = getHeight();
        final float widthF = width;

        // A full swipe moves the bubble a third of the width: progress 0.5 on a 1080 px view gives
        // 180 px.
        final float progressF = (float)bubble.progress / 3.0f * widthF;
        // The radius grows by an eighth of that travel; with baseRadius 60 and travel 180 it
        // becomes 82.5.
        final float radiusF = (float)baseRadius + (progressF * 0.125f);
        final float scale = Math.max(0, Math.min(1, bubble.scale));
        // The centre sits 85% of the way from the view's vertical middle to the touch anchor.
        final float originY = bubble.anchorY * 0.85f + (height / 2) * 0.15f + getScrollY();
        final float originX;
        // The left bubble enters from indicatorInset beyond the left edge and the right bubble
        // from beyond the right edge; any other side value draws nothing.
        if (bubble.side == 1) {
            originX = getScrollX() + progressF - indicatorInset;
        } else if (bubble.side == 2) {
            originX = getScrollX() + width + indicatorInset - progressF;
        } else {
            return;
        }
        // Five translucent black discs of falling radius, drawn before the white face, build a
        // soft shadow.
        if (radiusF * scale > 0) {
            circlePaint.setColor(0x04000000);
            canvas.drawCircle(originX, originY, radiusF * scale * 1.16f, circlePaint);
            circlePaint.setColor(0x06000000);
            canvas.drawCircle(originX, originY, radiusF * scale * 1.10f, circlePaint);
            circlePaint.setColor(0x08000000);
            canvas.drawCircle(originX, originY, radiusF * scale * 1.06f, circlePaint);
            circlePaint.setColor(0x08000000);
            canvas.drawCircle(originX, originY, radiusF * scale * 1.04f, circlePaint);
            circlePaint.setColor(0x08000000);
            canvas.drawCircle(originX, originY, radiusF * scale * 1.02f, circlePaint);
            circlePaint.setColor(0xffffffff);
            canvas.drawCircle(originX, originY, radiusF * scale, circlePaint);
            // The text is clipped to the disc's bounding box, centred, and scaled with the bubble.
            if (bubble.layout != null) {
                canvas.save();
                canvas.clipRect((int)Math.floor(originX - radiusF * scale), (int)Math.floor(originY - radiusF * scale),
                        (int)Math.ceil(originX + radiusF * scale), (int)Math.ceil(originY + radiusF * scale));
                canvas.translate(
                        (int)(originX - (float)bubble.layout.getWidth() * scale / 2.0f),
                        (int)(originY - (float)bubble.layout.getHeight() * scale / 2.0f));
                canvas.scale(scale, scale);
                bubble.layout.draw(canvas);
                canvas.restore();
                // A white cover with alpha 1 - min(1, progress*scale^2) hides the text early:
                // progress 0.25 at scale 1 leaves it 75% covered, and progress 1 shows it fully.
                float alpha = 1 - Math.min(1, bubble.progress * scale * scale);
                circlePaint.setColor(ColorHelper.withAlpha(0xffffffff, (int)(alpha * 255.0f)));
                canvas.drawCircle(originX, originY, radiusF * scale, circlePaint);
            }
        }
    }

    // State of one edge indicator; side 1 is drawn at the left, side 2 at the right.
    public static final class Bubble {
        public final int side;
        public int anchorY;
        public float progress;
        public float scale;
        public StaticLayout layout;

        public Bubble(int side, StaticLayout layout) {
            this.side = side;
            this.layout = layout;
            this.anchorY = 0;
            this.progress = 0;
            this.scale = 1.08f;
        }
        /**
         * Hidden when not pulled or when fully shrunk.
         */
        public final boolean isVisible() {
            return progress != 0 && scale > 0;
        }
    }

    // A limit of 0 blocks negative offsets, so dragging that way only pulls the edge glow and
    // canScrollHorizontally reports false; the right-side setter works the same way with positive
    // offsets.
    public void setCanSwipeLeft(boolean val) {
        canSwipeLeft = val;
        leftLimit = val ? -1 : 0;
    }

    public void setCanSwipeRight(boolean val) {
        canSwipeRight = val;
        rightLimit = val ? 1 : 0;
    }

    // The listener is read when a posted page change runs, not when it is queued.
    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    // Builds the left bubble's text layout, at most as wide as the resting disc's diameter. Only
    // the current left bubble changes; ripples keep their own layouts.
    public void setLeftText(CharSequence text) {
        int w = (int)Math.min(Math.ceil(Layout.getDesiredWidth(text, textPaint)), baseRadius * 2);
        leftIndicator.layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        // Text that wraps past two lines is replaced by three middle dots.
        if (leftIndicator.layout.getLineCount() > 2) {
            text = "\u00b7\u00b7\u00b7";
            w = (int)Math.min(Math.ceil(Layout.getDesiredWidth(text, textPaint)), baseRadius * 2);
            leftIndicator.layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        }
    }

    // Same sizing and fallback as setLeftText, applied to the right bubble.
    public void setRightText(CharSequence text) {
        int w = (int)Math.min(Math.ceil(Layout.getDesiredWidth(text, textPaint)), baseRadius * 2);
        rightIndicator.layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        if (rightIndicator.layout.getLineCount() > 2) {
            text = "\u00b7\u00b7\u00b7";
            w = (int)Math.min(Math.ceil(Layout.getDesiredWidth(text, textPaint)), baseRadius * 2);
            rightIndicator.layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        }
    }

    // Tints both edge glows.
    public void setEdgeColor(int color) {
        leftEdge.setColor(color);
        rightEdge.setColor(color);
    }
}
