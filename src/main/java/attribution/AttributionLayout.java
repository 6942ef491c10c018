/*
 * Immutable result of one attribution layout decision: the logo bitmap to draw, or null, the point
 * where the attribution text is anchored, and whether the layout is flipped. The strategies in
 * AttributionLayouts create instances of it.
 */
package attribution;

import android.graphics.Bitmap;
import android.graphics.PointF;

public final class AttributionLayout {

  public final Bitmap logo;
  public final PointF anchorPoint;
  public final boolean flipped;

  public AttributionLayout(Bitmap logo, PointF anchorPoint, boolean flipped) {
    this.logo = logo;
    this.anchorPoint = anchorPoint;
    this.flipped = flipped;
  }

  /**
   * Equality covers logo and anchorPoint, the same two fields that hashCode mixes, so equal
   * instances hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AttributionLayout that = (AttributionLayout) o;
    return (null == logo ? that.logo == null : logo.equals(that.logo))
        && (null == anchorPoint ? that.anchorPoint == null : anchorPoint.equals(that.anchorPoint));
  }

  @Override
  public int hashCode() {
    int result = logo != null ? logo.hashCode() : 0;
    result = 31 * result + (anchorPoint != null ? anchorPoint.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AttributionLayout{"
        + "logo=" + logo
        + ", anchorPoint=" + anchorPoint
        + '}';
  }
}
