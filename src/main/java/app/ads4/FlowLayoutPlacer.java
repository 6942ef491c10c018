/*
 * Placement step of a flow layout: it walks precomputed rows and places the measured children row
 * by row. Each FlowItem gives a row's width, its height and an exclusive end index into
 * placeables. One placeable index is shared across rows and moves through the list in order. Rows
 * are aligned horizontally within maxWidth, and each child is aligned vertically within its row
 * height. Both spacing values are converted to pixels with the measure scope's toPx and rounded.
 */
package app.ads4;

import alignment.LayoutAlignment;
import app.kotlinlib.IntRef;
import app.kotlinlib.Intrinsics;
import app.ui.compose.MeasureScope;
import app.ui.compose.Placeable;
import functions.EventSink;
import java.util.ArrayList;
import java.util.Iterator;
import lang.Unit;
import mathutil.DimensionUtils;
import units.Density;
import units.LayoutDirection;

public final class FlowLayoutPlacer implements EventSink {
   public final ArrayList items;

   public final LayoutAlignment.Horizontal arrangement;

   public final IntRef maxWidth;

   public final ArrayList placeables;

   public final LayoutAlignment.Vertical verticalArrangement;

   public final MeasureScope density;

   public final float spacing;

   public final float verticalSpacing;

   public FlowLayoutPlacer(ArrayList items, LayoutAlignment.Horizontal arrangement, IntRef maxWidth, ArrayList placeables, LayoutAlignment.Vertical verticalArrangement, MeasureScope density, float spacing, float verticalSpacing) {
      this.items = items;
      this.arrangement = arrangement;
      this.maxWidth = maxWidth;
      this.placeables = placeables;
      this.verticalArrangement = verticalArrangement;
      this.density = density;
      this.spacing = spacing;
      this.verticalSpacing = verticalSpacing;
   }

   @Override
   public final Object accept(Object input) {
      Placeable.PlacementScope $this$layout = (Placeable.PlacementScope)input;
      Intrinsics.checkNotNullParameter($this$layout, "$this$layout");
      int yPos = 0;
      int placeableIndex = 0;

      Iterator lineWidth = this.items.iterator();
      Density lineDensity;
      int lineHeight;
      // Each item is one row: its placeables are placed left to right, then the next row starts below it.
      while(lineWidth.hasNext()) {
         FlowItem item = (FlowItem)lineWidth.next();
         // Free space in the row goes to the horizontal arrangement, which returns the row's
         // starting x; for maxWidth 300 and a row width of 200, the arrangement gets 100 to
         // distribute.
         int xPos = 0 + this.arrangement.arrange(this.maxWidth.value - item.width, 0, LayoutDirection.Ltr);
         lineDensity = this.density;
         int endIndex = item.endIndex;

         while(true) {
            int rowHeight = item.height;
            // Reaching endIndex closes the row: y moves down by the row height plus the rounded
            // vertical spacing, and the shared index is left at the next row's first child.
            if(placeableIndex >= endIndex) {
               yPos += DimensionUtils.roundToInt(lineDensity.toPx(this.verticalSpacing)) + rowHeight;
               break;
            }

            Placeable placeable = (Placeable)this.placeables.get(placeableIndex);
            lineHeight = rowHeight - placeable.height;
            // A child shorter than its row gets the difference as vertical slack; a 40 px row with
            // a 30 px child gives 10 to the vertical arrangement.
            lineHeight = 0 + this.verticalArrangement.arrange(lineHeight, 0);
            Placeable.PlacementScope.place($this$layout, placeable, xPos, yPos + lineHeight);
            xPos += placeable.width + DimensionUtils.roundToInt(lineDensity.toPx(this.spacing));
            ++placeableIndex;
         }
      }

      return Unit.INSTANCE;
   }
}
