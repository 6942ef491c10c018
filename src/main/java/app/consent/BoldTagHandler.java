package app.consent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;

public final class BoldTagHandler implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        AnnotatedString.Builder builder = (AnnotatedString.Builder) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(builder, "$this$TextWithLinks");
        Intrinsics.checkNotNullParameter(str, "it");
        // "b" pushes a style and "/b" pops it, so tags must be balanced. Other tags are ignored.
        if (str.equals("b")) {
            builder.g(new SpanStyle(0L, 0L, FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, 65531));
        } else if (str.equals("/b")) {
            builder.d();
        }
        return Unit.INSTANCE;
    }
}
