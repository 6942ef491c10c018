/*
 * Decides where map attribution text and an optional logo go inside a container bitmap. The caller
 * fills in the public fields, and each LayoutStrategy reads them. Every strategy except the hidden
 * one adds the measured text width, margins and, where it draws one, a logo width, then compares
 * that sum with the container width. If the content fits it returns an AttributionLayout anchored
 * by computePosition; if not it returns null. The text views must already be measured, because
 * only their measured sizes are read.
 */
package attribution;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.TextView;

public final class AttributionLayouts {

  /**
   * The container's width bounds every fit check, and its width and height fix the anchor
   * position.
   */
  public Bitmap container;
  public Bitmap logo;
  public Bitmap secondaryLogo;
  public TextView attributionView;
  public TextView secondaryAttributionView;
  /**
   * Gap in pixels that is added to each width sum and used as the inset for the anchor.
   */
  public float margin;
  public boolean inverted;

  /**
   * Always returns a layout with no logo and no anchor point, and never returns null.
   */
  public static final class HiddenStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      return new AttributionLayout(null, null, false);
    }
  }

  public static final class SecondaryLogoStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      float secondaryLogoWidth = layout.secondaryLogo.getWidth();
      float requiredSpace = secondaryLogoWidth + 2 * layout.margin;
      float attributionWidth = layout.attributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + requiredSpace;
      // Start-side strategies may use only 80% of the container width. getWidth() returns an int,
      // so the result is truncated integer division. A 500 px container allows 400, and text of
      // 300 with margin 10 and logo 50 gives 300 + 10 + 70 = 380, which fits.
      if (totalWidth <= layout.container.getWidth() * 8 / 10) {
        PointF point = computePosition(layout.container, layout.attributionView, layout.margin);
        return new AttributionLayout(layout.secondaryLogo, point, false);
      }
      return null;
    }
  }

  public static final class NoLogoStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      // Same check without a logo: the text width plus two margins, compared with 80% of the
      // container.
      float attributionWidth = layout.attributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + layout.margin;
      if (totalWidth <= layout.container.getWidth() * 8 / 10) {
        PointF point = computePosition(layout.container, layout.attributionView, layout.margin);
        return new AttributionLayout(null, point, false);
      }
      return null;
    }
  }

  public static final class MainViewStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      float logoWidth = layout.logo.getWidth();
      float requiredSpace = logoWidth + 2 * layout.margin;
      float attributionWidth = layout.attributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + requiredSpace;
      if (totalWidth <= layout.container.getWidth() * 8 / 10) {
        PointF point = computePosition(layout.container, layout.attributionView, layout.margin);
        return new AttributionLayout(layout.logo, point, false);
      }
      return null;
    }
  }

  public static final class EndViewStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      // End strategies measure the secondary text view, compare against the full container width
      // rather than 80%, and mark the result flipped.
      float requiredSpace = 2 * layout.margin + layout.logo.getWidth();
      float attributionWidth = layout.secondaryAttributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + requiredSpace;
      if (totalWidth <= layout.container.getWidth()) {
        PointF point = computePosition(layout.container, layout.secondaryAttributionView,
            layout.margin);
        return new AttributionLayout(layout.logo, point, true);
      }
      return null;
    }
  }

  public static final class NoLogoEndStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      float attributionWidth = layout.secondaryAttributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + layout.margin;
      if (totalWidth <= layout.container.getWidth()) {
        PointF point = computePosition(layout.container, layout.secondaryAttributionView,
            layout.margin);
        return new AttributionLayout(null, point, true);
      }
      return null;
    }
  }

  public static final class SecondarySecondaryEndStrategy implements LayoutStrategy {

    @Override
    public AttributionLayout layout(AttributionLayouts layout) {
      // Space is measured with the primary logo, the secondary logo is placed
      float requiredSpace = 2 * layout.margin + layout.logo.getWidth();
      float attributionWidth = layout.secondaryAttributionView.getMeasuredWidth();
      float totalWidth = attributionWidth + layout.margin + requiredSpace;
      if (totalWidth <= layout.container.getWidth()) {
        PointF point = computePosition(layout.container, layout.secondaryAttributionView,
            layout.margin);
        return new AttributionLayout(layout.secondaryLogo, point, true);
      }
      return null;
    }
  }

  /**
   * Places the view's top-left corner so that its bottom-right corner sits padding pixels inside
   * the container's bottom-right corner. A 500x300 container, a 120x20 view and padding 10 give
   * (370, 270).
   */
  public static PointF computePosition(Bitmap container, TextView view, float padding) {
    return new PointF(
        container.getWidth() - view.getMeasuredWidth() - padding,
        container.getHeight() - padding - view.getMeasuredHeight()
    );
  }

  /**
   * The implementations here return null when their content does not fit in the container.
   */
  public interface LayoutStrategy {

    AttributionLayout layout(AttributionLayouts layout);
  }
}
