/*
 * Draw-with-content block that paints the list content and then a scrollbar thumb over it. It
 * reads layout info from the scaffold's state and sums the sizes of the visible items. It draws
 * only when some items are hidden or the visible items overflow the viewport. Thumb length and
 * position are estimated from the average visible item size. The two flags move the thumb to the
 * right edge or measure it from the bottom, and its alpha is read from the scroller state's
 * current value on each draw.
 */
package app.ads4;

import animation.ScrollerState;
import app.kotlinlib.Intrinsics;
import app.ui.compose.OffsetKt;
import collections.ArrayUtils;
import com.google.android.gms.internal.ads.DrawUtils;
import drawing.ContentDrawScope;
import drawing.DrawScope;
import functions.EventSink;
import functions.Function0;
import geometry.SizeUtils;
import graphics.ColorTokens;
import java.util.List;
import lang.Unit;
import lazylist.LayoutInfo;
import lazylist.LayoutItem;
import sizes.Size;

public final class ScrollbarDraw implements EventSink {
   public final ScaffoldFunction scrollState;
   public final boolean reverseY;
   public final boolean reverseX;
   public final long color;
   public final ScrollerState scrollerState;
   public ScrollbarDraw(ScaffoldFunction scrollState, boolean reverseY, boolean reverseX, long color, ScrollerState scrollerState) {
      this.scrollState = scrollState;
      this.reverseY = reverseY;
      this.reverseX = reverseX;
      this.color = color;
      this.scrollerState = scrollerState;
   }

   @Override
   public final Object accept(Object input) {
      ContentDrawScope $this$drawWithContent = (ContentDrawScope)input;
      Intrinsics.checkNotNullParameter($this$drawWithContent, "$this$drawWithContent");
      // Content is drawn first so the thumb is painted on top of it.
      $this$drawWithContent.drawContent();
      Boolean reverseYFlag = this.reverseY;
      Boolean reverseXFlag = this.reverseX;
      long barColor = (new ColorTokens(this.color)).value;
      // Wraps the scroller state's value getter as a Function0, which is invoked below to get the
      // thumb alpha at draw time.
      ScrollerValueRef valueRef = new ScrollerValueRef(this.scrollerState, ScrollerState.class, "value", "getValue()Ljava/lang/Object;", 0);
      ScaffoldFunction scaffold = this.scrollState;
      scaffold.getClass();
      DrawScope $this$drawScrollbar = (DrawScope)$this$drawWithContent;
      boolean reverseYValue = reverseYFlag;
      boolean reverseXValue = reverseXFlag;
      Function0 scrollerValue = (Function0)valueRef;
      Intrinsics.checkNotNullParameter($this$drawScrollbar, "$this$drawScrollbar");
      LayoutInfo scrollInfo = scaffold.scaffoldState.layoutInfo();
      int viewportSize = scrollInfo.viewportEnd() - scrollInfo.viewportStart();
      List visibleItems = scrollInfo.items();
      int placeableIndex = visibleItems.size();
      int totalScrollY = 0;

      for(int index = 0; index < placeableIndex; ++index) {
         totalScrollY += ((LayoutItem)visibleItems.get(index)).size();
      }

      boolean hasHiddenItems;
      if(visibleItems.size() < scrollInfo.itemCount()) {
         hasHiddenItems = true;
      } else {
         hasHiddenItems = false;
      }

      // Example: 10 items with 4 visible always draws. 4 of 4 items totalling 500 px in a 400 px
      // viewport also draws. 4 of 4 items totalling 300 px draw nothing.
      if(hasHiddenItems || totalScrollY > viewportSize) {
         // Thumb size and position are estimated from the average size of the visible items.
         float averageItemSize;
         if(visibleItems.isEmpty()) {
            averageItemSize = 0.0F;
         } else {
            averageItemSize = (float)totalScrollY / (float)visibleItems.size();
         }

         // Estimated full content length: 20 items averaging 50 px give 1000 px, so a 400 px
         // viewport yields a thumb 40 percent of the drawing height.
         float contentSize = scrollInfo.itemCount() * averageItemSize;
         float thumbHeight = (float)viewportSize / contentSize * SizeUtils.height($this$drawScrollbar.size());
         float thumbOffset;
         if(visibleItems.isEmpty()) {
            thumbOffset = 0.0F;
         } else {
            LayoutItem firstItem = (LayoutItem)ArrayUtils.first(visibleItems);
            // Scroll distance is estimated as the first index times the average size, minus the
            // first item's offset. With index 4, average 50 and offset -10 that is 210, which is
            // then scaled by contentSize to the drawing height.
            thumbOffset = (averageItemSize * (float)firstItem.getIndex() - (float)firstItem.offset()) / contentSize * SizeUtils.height($this$drawScrollbar.size());
         }

         float thumbWidth = $this$drawScrollbar.toPx(ScrollFade.scrollbarThickness);
         float thumbX;
         if(reverseXValue) {
            thumbX = SizeUtils.width($this$drawScrollbar.size()) - thumbWidth;
         } else {
            thumbX = 0.0F;
         }

         float thumbY;
         if(reverseYValue) {
            thumbY = SizeUtils.height($this$drawScrollbar.size()) - thumbOffset - thumbHeight;
         } else {
            thumbY = thumbOffset;
         }

         long offset = OffsetKt.offsetOf(thumbX, thumbY);
         long size = Size.of(thumbWidth, thumbHeight);
         float alphaValue = ((Number)scrollerValue.invoke()).floatValue();
         DrawUtils.drawRect($this$drawScrollbar, barColor, offset, size, alphaValue, null, 112);
      }

      Unit result = Unit.INSTANCE;
      return Unit.INSTANCE;
   }

}
