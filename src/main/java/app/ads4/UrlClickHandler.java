/*
 * Tap handler for annotated text. It maps a tap position to a character offset through the latest
 * text layout. When an annotation tagged url covers that offset, it passes that annotation's item
 * to the link callback.
 */
package app.ads4;

import app.compose.runtime.MutableState;
import collections.ArrayUtils;
import functions.EventSink;
import geometry.Offset;
import lang.Unit;
import text.AnnotatedString;
import text.TextLayoutState;

public final class UrlClickHandler implements EventSink {
   public final MutableState valueState;
   public final AnnotatedString linkResolver;
   public final EventSink onLink;

   public UrlClickHandler(MutableState valueState, AnnotatedString linkResolver, EventSink onLink) {
      this.valueState = valueState;
      this.linkResolver = linkResolver;
      this.onLink = onLink;
   }

   @Override
   public final Object accept(Object input) {
      Offset offset = (Offset)input;
      TextLayoutState result = (TextLayoutState)this.valueState.getValue();
      // If no layout has been stored yet, the tap is ignored.
      if(result != null) {
         long position = offset.packedValue;
         int offset2 = result.layout.getOffsetForPosition(position);
         // Start and end are both the tapped offset, and only the first matching range is used.
         AnnotatedString.Range url = ArrayUtils.firstOrNull(this.linkResolver.getStringAnnotations("url", offset2, offset2));
         if(url != null) {
            this.onLink.accept(url.item);
         }
      }
      return Unit.INSTANCE;
   }
}
