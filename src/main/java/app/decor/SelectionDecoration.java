package app.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws backgrounds for runs of adjacent items that the adapter marks through {@link HeaderAdapter}.
 *
 * <p>Every marked item gets {@link #headerDrawable}. A run that starts after an unmarked item
 * also gets {@link #sectionTopDrawable} on its first item, and a run that is followed by an
 * unmarked item gets {@link #bottomDrawable} on its last item.
 */
public final class SelectionDecoration extends RecyclerView.ItemDecoration {

    public interface HeaderAdapter {
        boolean isHeader(int position);
    }

    public Drawable bottomDrawable;
    public Drawable headerDrawable;
    public Drawable sectionTopDrawable;

    public Rect pendingRect;
    public Rect itemRect;

    /**
     * Reads three theme attributes in array order: index 0 is the section top, 1 the header, 2 the
     * bottom drawable. Any of them may be null and is then skipped when drawing.
     */
    public SelectionDecoration(Context context) {
        final TypedArray attrs = context.obtainStyledAttributes(
                new int[] {
                        2130969827,
                        2130969823,
                        2130969824,
                });
        this.sectionTopDrawable = attrs.getDrawable(0);
        this.headerDrawable = attrs.getDrawable(1);
        this.bottomDrawable = attrs.getDrawable(2);
        attrs.recycle();

        this.pendingRect = new Rect();
        this.itemRect = new Rect();
    }

    /**
     * Draws only the header background, for lists whose marked items need no section top or
     * bottom; those two stay null and are skipped.
     */
    public SelectionDecoration(Drawable headerDrawable) {
        this.headerDrawable = headerDrawable;
        this.pendingRect = new Rect();
        this.itemRect = new Rect();
    }

    /**
     * Leaves every drawable and rect null, so drawing would fail on the null pendingRect; only the
     * Context constructor yields a usable instance.
     */
    public SelectionDecoration() {}

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();

        // Starts true so a run already in progress at the first visible child gets no top
        // drawable, because its real start may be scrolled off.
        boolean haveSection = true;
        final Rect pendingBounds = this.pendingRect;
        // Cleared on every pass so a bottom drawable is never drawn from bounds left over from the
        // previous frame.
        pendingBounds.setEmpty();

        // Alpha of the last marked item, used for the bottom drawable
        int sectionAlpha = 255;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Items without an adapter position, such as ones being removed, count as unmarked.
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getAbsoluteAdapterPosition();
            final boolean isHeader = position != RecyclerView.NO_POSITION
                    && adapter instanceof HeaderAdapter
                    && ((HeaderAdapter) adapter).isHeader(position);

            final Rect childBounds = this.itemRect;
            parent.getDecoratedBoundsWithMargins(child, childBounds);
            // Adds the translation so backgrounds follow items while they animate.
            childBounds.offset((int) child.getTranslationX(), (int) child.getTranslationY());

            final float childAlphaF = child.getAlpha();
            final int childAlpha = Math.round(childAlphaF * 255f);

            if (isHeader) {
                if (headerDrawable != null) {
                    headerDrawable.setBounds(childBounds);
                    headerDrawable.setAlpha(childAlpha);
                    headerDrawable.draw(canvas);
                }
                // Remembers the latest marked item; the bottom drawable goes on this item once an
                // unmarked item follows.
                pendingBounds.set(childBounds);

                if (!haveSection) {
                    if (sectionTopDrawable != null) {
                        sectionTopDrawable.setBounds(childBounds);
                        sectionTopDrawable.setAlpha(childAlpha);
                        sectionTopDrawable.draw(canvas);
                    }
                    haveSection = true;
                }
                sectionAlpha = childAlpha;
            } else if (haveSection) {
                if (!pendingBounds.isEmpty() && bottomDrawable != null) {
                    bottomDrawable.setBounds(pendingBounds);
                    bottomDrawable.setAlpha(sectionAlpha);
                    bottomDrawable.draw(canvas);
                }
                haveSection = false;
            }
        }
    }
}
