package app.ads4;

import androidx.compose.runtime.MutableState;
import com.google.android.gms.common.util.ArrayUtils;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.foundation.text.input.internal.TextLayoutState;

public final class UrlClickHandler implements Function1 {
   public final MutableState valueState;
   public final AnnotatedString linkResolver;
   public final Function1 onLink;

   public UrlClickHandler(MutableState valueState, AnnotatedString linkResolver, Function1 onLink) {
      this.valueState = valueState;
      this.linkResolver = linkResolver;
      this.onLink = onLink;
   }

   @Override
   public final Object invoke(Object input) {
      Offset offset = (Offset)input;
      TextLayoutState result = (TextLayoutState)this.valueState.getValue();
      if(result != null) {
         long position = offset.packedValue;
         int offset2 = result.layout.getOffsetForPosition(position);
         // An empty range at the tapped offset, so only annotations spanning that character match.
         AnnotatedString.Range url = ArrayUtils.firstOrNull(this.linkResolver.getStringAnnotations("url", offset2, offset2));
         if(url != null) {
            this.onLink.invoke(url.item);
         }
      }
      return Unit.INSTANCE;
   }
}
