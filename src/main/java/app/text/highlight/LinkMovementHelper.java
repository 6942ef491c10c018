/*
 * Turns touches on a TextView into link presses: each event is mapped from view coordinates to a
 * text offset, and a ClickableSpan there is looked up only if the point lies inside the actual
 * width of its line. On down the span is remembered and highlighted. Moves keep or clear the
 * highlight. An up over the same span fires its onClick. A single shared instance holds the press
 * state, and highlightSpan and clearHighlight pair up through the highlighted flag and a
 * BackgroundColorSpan kept in the view's tag.
 */
package app.text.highlight;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkMovementHelper extends LinkMovementMethod {

    /**
     * Created lazily by getInstance without locking, so every caller shares one set of press
     * state.
     */
    public static LinkMovementHelper instance;

    /**
     * Reused on each touch to hold the bounds of the touched line rather than allocating a new
     * rect.
     */
    public final RectF hitRect = new RectF();

    /**
     * Stops highlightSpan from adding a second background span and stops clearHighlight from
     * removing one that was never added.
     */
    public boolean highlighted;

    /**
     * Only ever reset to false here; while true, a release does not click and a move does not
     * change the highlight.
     */
    public boolean linkClickCanceled;

    /**
     * Span found under the down event; a release clicks only if it is still over this same span.
     */
    public ClickableSpan pressedSpan;

    /**
     * Lets auto-link be turned off once each time the touched view changes, instead of on every
     * event.
     */
    public int lastViewHash;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    /**
     * Returns early while a highlight exists, so moving from one span straight onto another keeps
     * the first highlighted until clearHighlight runs.
     */
    public final void highlightSpan(TextView view, ClickableSpan span, Spannable text) {
        if (highlighted) {
            return;
        }
        highlighted = true;

        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        BackgroundColorSpan bcs = new BackgroundColorSpan(view.getHighlightColor());
        text.setSpan(bcs, start, end, 18);
        // The span object is kept in the view tag so clearHighlight can remove exactly this
        // instance later.
        view.setTag(2131296450, bcs);
        Selection.setSelection(text, start, end);
    }

    public final void clearHighlight(TextView view) {
        if (!highlighted) {
            return;
        }
        highlighted = false;

        // Assumes the view's text is Spannable, as it must be for highlightSpan to have added the
        // span.
        Spannable text = (Spannable) view.getText();
        text.removeSpan(view.getTag(2131296450));
        Selection.removeSelection(text);
    }

    @Override
    public final boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
        if (lastViewHash != view.hashCode()) {
            lastViewHash = view.hashCode();
            view.setAutoLinkMask(0);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts to layout coordinates: a touch at x=50 with 10 px of left padding and scrollX
        // 30 gives 70.
        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();

        x += view.getScrollX();
        y += view.getScrollY();

        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        // The offset snaps to the nearest character even beyond the end of the line, so the line
        // rect below is needed to reject blank areas.
        int offset = layout.getOffsetForHorizontal(line, x);

        this.hitRect.left = layout.getLineLeft(line);
        this.hitRect.top = layout.getLineTop(line);
        // For a line starting at 0 with width 100, a touch at x=150 falls outside and finds no
        // span.
        this.hitRect.right = this.hitRect.left + layout.getLineWidth(line);
        this.hitRect.bottom = layout.getLineBottom(line);

        ClickableSpan linkSpan = null;
        if (this.hitRect.contains((float) x, (float) y)) {
            // The first span covering the offset is taken; later overlapping spans are ignored.
            Object[] spans = text.getSpans(offset, offset, ClickableSpan.class);
            for (Object span : spans) {
                if (span instanceof ClickableSpan) {
                    linkSpan = (ClickableSpan) span;
                    break;
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.pressedSpan = linkSpan;
        }

        // True only if the gesture began on a span, so the whole gesture reports consumption based
        // on the down event.
        boolean viewResult = this.pressedSpan != null;
        switch (event.getAction()) {
            // Down: highlight the span under the finger, if there is one.
            case 0:
                if (linkSpan != null) {
                    highlightSpan(view, linkSpan, text);
                }
                return viewResult;
            // Up: clicks only when the release lands on the span pressed at down; state and
            // highlight are then reset either way.
            case 1:
                if (!this.linkClickCanceled && viewResult && linkSpan == this.pressedSpan) {
                    Spanned span = (Spanned) view.getText();
                    if (linkSpan instanceof URLSpan) {
                        ((URLSpan) linkSpan).getURL();
                    } else {
                        span.subSequence(span.getSpanStart(linkSpan), span.getSpanEnd(linkSpan)).toString();
                    }
                    linkSpan.onClick(view);
                }
                this.linkClickCanceled = false;
                this.pressedSpan = null;
                clearHighlight(view);
                return viewResult;
            // Cancel resets the same state as up but never clicks and reports the event as
            // unhandled.
            case 3:
                this.linkClickCanceled = false;
                this.pressedSpan = null;
                clearHighlight(view);
                return false;
            // Move: the highlight is cleared when the finger leaves any span and is restored on
            // return, because clearHighlight resets the flag.
            case 2:
                if (!this.linkClickCanceled) {
                    if (linkSpan != null) {
                        highlightSpan(view, linkSpan, text);
                    } else {
                        clearHighlight(view);
                    }
                }
                return viewResult;
            default:
                return false;
        }
    }

}
