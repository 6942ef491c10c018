/*
 * Parses HTML into spanned text using the legacy mode flag; Attributions calls it on API 24 and
 * above.
 */
package attribution;

import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {

  public static Spanned fromHtml(String text) {
    return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
  }
}
