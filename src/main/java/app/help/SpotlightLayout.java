/*
 * Computes, for one help step, where a highlighted view and an anchor view sit inside an overlay,
 * and the connector drawn between them. updateArrow measures both views against the overlay's
 * window position, caches their integer rects and margin-adjusted float rects, then derives point1
 * to point3 and side1 and side2 from the float rects. It returns true when either rect was
 * remeasured or the connector changed, so a caller can redraw only then. The dirty flag is set
 * whenever the anchor's bounds change and is never cleared here.
 */
package app.help;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.util3.PointEquality;

public final class SpotlightLayout {
    /**
     * While viewRectF has never been computed from this view, no connector is produced.
     */
    public View highlightView;
    public View anchorView;
    /**
     * When true the anchor's float rect is shrunk by the highlight margin instead of grown.
     */
    public boolean inset;
    /**
     * Only its presence matters here: paddedRect is computed only while it is non-null.
     */
    public Drawable backgroundDrawable;
    /**
     * Set true each time the anchor's bounds change; updateArrow never resets it.
     */
    public boolean dirty;
    /**
     * Last measured bounds of highlightView in overlay coordinates, kept to detect movement
     * between calls.
     */
    public Rect viewRect;
    public Rect anchorRect;
    public RectF viewRectF;
    /**
     * Anchor bounds minus the anchor view's own padding; left stale or null while
     * backgroundDrawable is null.
     */
    public Rect paddedRect;
    /**
     * anchorRect grown, or with inset shrunk, by the highlight margin; the connector is placed
     * against this rect.
     */
    public RectF paddedAnchorRectF;
    public PointF point1;
    public PointF point2;
    public PointF point3;
    public int side1;
    public int side2;
    /** Whether the step's view was clicked since the last update tick; HighlightUpdater reads and resets it. */
    public boolean clicked;

    /*
        point1 lies next to the highlighted view and point3 next to the anchor view. point2 is the
        corner of a bent connector between them and stays null for a straight one. side1 and side2
        give the side of the view and of the anchor (0 top, 1 right, 2 bottom, 3 left), or -1 for a
        straight connector.
     */

    public boolean updateArrow(final HelpOverlayView overlayView) {
        // Becomes true if either rect was remeasured or the connector changed.
        boolean result = false;

        if (this.highlightView != null) {
            final int[] viewLocation = new int[2];
            // Both locations are window coordinates, so subtracting the overlay's location gives
            // the position inside the overlay: a view at (120, 300) in an overlay at (0, 80) gets
            // left 120 and top 220.
            this.highlightView.getLocationInWindow(viewLocation);

            final int[] windowLocation = new int[2];
            overlayView.getLocationInWindow(windowLocation);

            final int viewLeft = Math.round(viewLocation[0] - windowLocation[0]);
            final int viewTop = Math.round(viewLocation[1] - windowLocation[1]);
            final int viewRight = Math.round(viewLocation[0] - windowLocation[0] + this.highlightView.getWidth());
            final int viewBottom = Math.round(viewLocation[1] - windowLocation[1] + this.highlightView.getHeight());

            // This Rect is new on every call, so the reference test below always passes and the
            // decision rests on comparing the four edges.
            final Rect viewRect = new Rect(viewLeft, viewTop, viewRight, viewBottom);
            // Recompute only when the view's bounds changed
            if (this.viewRectF == null || (this.viewRect != viewRect && (this.viewRect == null || this.viewRect.left != viewRect.left || this.viewRect.top != viewRect.top || this.viewRect.right != viewRect.right || this.viewRect.bottom != viewRect.bottom))) {
                this.viewRect = viewRect;
                // The float rect grows the view rect by the margin on every side: with margin 8,
                // (120, 220, 220, 260) becomes (112, 212, 228, 268).
                this.viewRectF = new RectF(Math.round(this.viewRect.left - overlayView.getHighlightMargin()), Math.round(this.viewRect.top - overlayView.getHighlightMargin()), Math.round(this.viewRect.right + overlayView.getHighlightMargin()), Math.round(this.viewRect.bottom + overlayView.getHighlightMargin()));
                result = true;
            }
        }

        // The anchor is measured the same way, in the overlay's coordinates.
        if (this.anchorView != null) {
            final int[] viewLocation = new int[2];
            this.anchorView.getLocationInWindow(viewLocation);

            final int[] windowLocation = new int[2];
            overlayView.getLocationInWindow(windowLocation);

            final int paddedLeft = Math.round(viewLocation[0] - windowLocation[0]);
            final int paddedTop = Math.round(viewLocation[1] - windowLocation[1]);
            final int paddedRight = Math.round(viewLocation[0] - windowLocation[0] + this.anchorView.getWidth());
            final int paddedBottom = Math.round(viewLocation[1] - windowLocation[1] + this.anchorView.getHeight());

            final Rect anchorRect = new Rect(paddedLeft, paddedTop, paddedRight, paddedBottom);
            // Recompute only when the anchor's bounds changed
            if (this.paddedAnchorRectF == null || (this.anchorRect != anchorRect && (this.anchorRect == null || this.anchorRect.left != anchorRect.left || this.anchorRect.top != anchorRect.top || this.anchorRect.right != anchorRect.right || this.anchorRect.bottom != anchorRect.bottom))) {
                this.anchorRect = anchorRect;

                if (this.backgroundDrawable != null) {
                    // Moves each edge of the anchor bounds inward by the anchor's padding on that
                    // side.
                    this.paddedRect = new Rect(this.anchorRect.left + this.anchorView.getPaddingLeft(), this.anchorRect.top + this.anchorView.getPaddingTop(), this.anchorRect.right - this.anchorView.getPaddingRight(), this.anchorRect.bottom - this.anchorView.getPaddingBottom());
                }

                this.dirty = true;

                if (this.inset) {
                    // With margin 8, anchor (300, 200, 400, 260) becomes (308, 208, 392, 252) here
                    // and (292, 192, 408, 268) in the grown case.
                    this.paddedAnchorRectF = new RectF(Math.round(this.anchorRect.left + overlayView.getHighlightMargin()), Math.round(this.anchorRect.top + overlayView.getHighlightMargin()), Math.round(this.anchorRect.right - overlayView.getHighlightMargin()), Math.round(this.anchorRect.bottom - overlayView.getHighlightMargin()));
                } else {
                    this.paddedAnchorRectF = new RectF(Math.round(this.anchorRect.left - overlayView.getHighlightMargin()), Math.round(this.anchorRect.top - overlayView.getHighlightMargin()), Math.round(this.anchorRect.right + overlayView.getHighlightMargin()), Math.round(this.anchorRect.bottom + overlayView.getHighlightMargin()));
                }

                result = true;
            }
        }


        // The connector is rebuilt from the float rects on every call, even when neither rect
        // moved; these defaults describe no connector.
        PointF point1 = null;
        PointF point2 = null;
        PointF point3 = null;
        int side1 = -1;
        int side2 = -1;

        // No connector unless both float rects have been computed at least once.
        if (this.viewRectF != null && this.paddedAnchorRectF != null) {
            // topSideInside means the anchor's horizontal span lies within the view's,
            // topSideOutside the reverse; the left-side pair tests vertical spans the same way,
            // and equal spans satisfy both.
            final boolean topSideInside = this.viewRectF.left <= this.paddedAnchorRectF.left && this.paddedAnchorRectF.right <= this.viewRectF.right;
            final boolean topSideOutside = this.paddedAnchorRectF.left <= this.viewRectF.left && this.viewRectF.right <= this.paddedAnchorRectF.right;
            final boolean leftSideInside = this.viewRectF.top <= this.paddedAnchorRectF.top && this.paddedAnchorRectF.bottom <= this.viewRectF.bottom;
            final boolean leftSideOutside = this.paddedAnchorRectF.top <= this.viewRectF.top && this.viewRectF.bottom <= this.paddedAnchorRectF.bottom;

            if (topSideInside || topSideOutside) {
                // One rect spans the other horizontally: straight vertical connector
                final float centerX = topSideInside ? this.paddedAnchorRectF.centerX() : this.viewRectF.centerX();
                // The line is centered on the narrower rect. The view counts as below only when
                // its top is past the anchor's bottom; every other case, overlap included, runs
                // from the view's bottom to the anchor's top.
                if (this.viewRectF.top > this.paddedAnchorRectF.bottom) {
                    // Each end sits one margin beyond its rect's edge, leaving a gap between the
                    // line and the highlight.
                    point1 = new PointF(centerX, this.viewRectF.top - overlayView.getHighlightMargin());
                    point3 = new PointF(centerX, this.paddedAnchorRectF.bottom + overlayView.getHighlightMargin());
                } else {
                    point1 = new PointF(centerX, this.viewRectF.bottom + overlayView.getHighlightMargin());
                    point3 = new PointF(centerX, this.paddedAnchorRectF.top - overlayView.getHighlightMargin());
                }

            } else if (leftSideInside || leftSideOutside) {
                // One rect spans the other vertically: straight horizontal connector
                final float centerY = leftSideInside ? this.paddedAnchorRectF.centerY() : this.viewRectF.centerY();
                // Same rule sideways: only a view wholly right of the anchor draws leftward;
                // otherwise the line runs from the view's right edge to the anchor's left edge.
                if (this.viewRectF.left > this.paddedAnchorRectF.right) {
                    point1 = new PointF(this.viewRectF.left - overlayView.getHighlightMargin(), centerY);
                    point3 = new PointF(this.paddedAnchorRectF.right + overlayView.getHighlightMargin(), centerY);

                } else {
                    point1 = new PointF(this.viewRectF.right + overlayView.getHighlightMargin(), centerY);
                    point3 = new PointF(this.paddedAnchorRectF.left - overlayView.getHighlightMargin(), centerY);
                }

            } else {
                // corner-to-corner layout: the connector leaves the view sideways and bends once
                final float newPoint1X;
                final float newPoint1Y;
                final float newPoint2X;
                final float newPoint2Y;
                final float newPoint3X;
                final float newPoint3Y;
                final int quadrant;
                final int quadrant2;


                final float dx1;
                // dx1 is positive when the view lies wholly left of the anchor, negative when
                // wholly right, and zero when their horizontal spans partly overlap.
                if (this.viewRectF.right < this.paddedAnchorRectF.left) {
                    dx1 = this.paddedAnchorRectF.left - this.viewRectF.right;
                } else if (this.viewRectF.left > this.paddedAnchorRectF.right) {
                    dx1 = -(this.viewRectF.left - this.paddedAnchorRectF.right);
                } else {
                    dx1 = 0;
                }

                // The start is at mid-height on the view's right side (quadrant 1) only when the
                // anchor is to the right; zero or negative dx1 picks the left side (quadrant 3).
                if (dx1 > 0) {
                    quadrant = 1;
                    newPoint1X = this.viewRectF.right + overlayView.getHighlightMargin();
                    newPoint1Y = this.viewRectF.centerY();
                } else {
                    quadrant = 3;
                    newPoint1X = this.viewRectF.left - overlayView.getHighlightMargin();
                    newPoint1Y = this.viewRectF.centerY();
                }

                // dx2 and dy2 place the start point against the anchor: positive when the anchor
                // lies left of or above it, negative when right of or below, zero when the point's
                // coordinate falls within the anchor's span.
                final float dx2;
                if (this.paddedAnchorRectF.right < newPoint1X) {
                    dx2 = newPoint1X - this.paddedAnchorRectF.right;
                } else if (this.paddedAnchorRectF.left > newPoint1X) {
                    dx2 = -(this.paddedAnchorRectF.left - newPoint1X);
                } else {
                    dx2 = 0;
                }

                final float dy2;
                if (this.paddedAnchorRectF.bottom < newPoint1Y) {
                    dy2 = newPoint1Y - this.paddedAnchorRectF.bottom;
                } else if (this.paddedAnchorRectF.top > newPoint1Y) {
                    dy2 = -(this.paddedAnchorRectF.top - newPoint1Y);
                } else {
                    dy2 = 0;
                }

                // When the start's height falls within the anchor's span the connector enters the
                // anchor's right (positive dx2) or left side at mid-height; otherwise it enters
                // the bottom (2) or top (0) at the anchor's center x. The end sits two margins off
                // the edge.
                if (dy2 == 0) {

                    if (dx2 > 0) {
                        quadrant2 = 1;

                        newPoint2X = this.paddedAnchorRectF.right + overlayView.getHighlightMargin() * 2;
                        newPoint2Y = this.paddedAnchorRectF.centerY();
                    } else {
                        quadrant2 = 3;

                        newPoint2X = this.paddedAnchorRectF.left - overlayView.getHighlightMargin() * 2;
                        newPoint2Y = this.paddedAnchorRectF.centerY();
                    }

                } else if (dy2 > 0) {
                    quadrant2 = 2;

                    newPoint2X = this.paddedAnchorRectF.centerX();
                    newPoint2Y = this.paddedAnchorRectF.bottom + overlayView.getHighlightMargin() * 2;
                } else {
                    quadrant2 = 0;

                    newPoint2X = this.paddedAnchorRectF.centerX();
                    newPoint2Y = this.paddedAnchorRectF.top - overlayView.getHighlightMargin() * 2;
                }


                // The corner point joins the segment from the view with the one into the anchor
                if (quadrant2 == 1 || quadrant2 == 3) {
                    // For side entry the corner shares the start's x and the end's y, so the first
                    // leg runs vertically; for top or bottom entry it shares the end's x and the
                    // start's y, so the first leg runs horizontally.
                    newPoint3X = newPoint1X;
                    newPoint3Y = newPoint2Y;
                } else {
                    newPoint3X = newPoint2X;
                    newPoint3Y = newPoint1Y;
                }

                // Stored order is start, corner, end: the corner newPoint3 goes to point2 and the
                // end newPoint2 to point3. Example, margin 8, view (0, 0, 100, 50), anchor (300,
                // 200, 400, 260): dx1 200 gives start (108, 25) on side 1, dy2 -175 picks side 0
                // with end (350, 184), corner (350, 25).
                point1 = new PointF(newPoint1X, newPoint1Y);
                side1 = quadrant;
                point2 = new PointF(newPoint3X, newPoint3Y);
                side2 = quadrant2;
                point3 = new PointF(newPoint2X, newPoint2Y);
            }
        }

        // Stored points and sides are replaced only when PointEquality.pointsEqual reports a
        // difference or a side changed, so an unchanged connector leaves result as it was.
        if ((!PointEquality.pointsEqual(this.point1, point1) || !PointEquality.pointsEqual(this.point2, point2) || !PointEquality.pointsEqual(this.point3, point3) || side1 != this.side1 || side2 != this.side2)) {
            this.point1 = point1;
            this.point2 = point2;
            this.point3 = point3;
            this.side1 = side1;
            this.side2 = side2;
            result = true;
        }

        return result;
    }
}
