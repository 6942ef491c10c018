package attribution;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

public final class Attributions {

  /**
   * The set keeps insertion order, so entries follow the order in which their links appear in the
   * joined HTML.
   */
  public final LinkedHashSet<AttributionEntry> attributionSet = new LinkedHashSet<>();
  public final String text;
  public final boolean allowBlockedUrls;
  public final boolean keepCopyright;
  public final boolean showMapboxLink;

  public Attributions(String text, boolean allowBlockedUrls, boolean keepCopyright) {
    this.text = text;
    this.allowBlockedUrls = allowBlockedUrls;
    this.keepCopyright = keepCopyright;
    this.showMapboxLink = true;
  }

  public static final class AttributionsBuilder {

    public String[] attributionData;
    public boolean allowBlockedUrls = true;
    public boolean keepCopyright = true;

    public AttributionsBuilder(Context context) {
      new WeakReference<>(context);
    }

    /**
     * attributionData must be set before this is called; otherwise build throws
     * IllegalStateException.
     */
    public final Attributions build() {
      String[] attributionData = this.attributionData;
      if (attributionData == null) {
        throw new IllegalStateException("Using builder without providing attribution data");
      }

      // Snippets are joined with no separator and empty strings are skipped, so an empty array
      // gives empty text and no entries.
      StringBuilder aggregateHtml = new StringBuilder();
      for (String attribution : attributionData) {
        if (!attribution.isEmpty()) {
          aggregateHtml.append(attribution);
        }
      }

      Attributions attributions = new Attributions(aggregateHtml.toString(), allowBlockedUrls, keepCopyright);
      Spanned formattedAttributions;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        formattedAttributions = HtmlUtils.fromHtml(attributions.text);
      } else {
        // noinspection deprecation
        formattedAttributions = Html.fromHtml(attributions.text);
      }
      // The cast assumes that the parser returns a SpannableStringBuilder.
      SpannableStringBuilder strBuilder = (SpannableStringBuilder) formattedAttributions;
      URLSpan[] spans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
      for (URLSpan urlSpan : spans) {
        final String url = urlSpan.getURL();
        // A URL on the blocked list is kept only when allowBlockedUrls is set.
        if ((attributions.allowBlockedUrls || !AttributionEntry.BLOCKED_URLS.contains(url))
            && (attributions.showMapboxLink || !url.equals("https://www.mapbox.com/about/maps/"))) {
          int start = strBuilder.getSpanStart(urlSpan);
          int end = strBuilder.getSpanEnd(urlSpan);
          // The link's visible text, copied out of the span's range, becomes the entry title.
          char[] dst = new char[end - start];
          strBuilder.getChars(start, end, dst, 0);
          String text = String.valueOf(dst);
          // When keepCopyright is off, a title such as "© Foo" becomes "Foo" because the
          // two-character prefix is dropped.
          if (!attributions.keepCopyright && text.startsWith("© ")) {
            text = text.substring(2, text.length());
          }
          AttributionEntry entry = new AttributionEntry();
          entry.title = text;
          entry.url = url;
          attributions.attributionSet.add(entry);
        }
      }
      return attributions;
    }
  }
}
