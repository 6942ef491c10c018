/*
 * Loads a composition from a fixed raw resource, following the same steps as the asset loader. Its
 * Context is reached through a weak reference, with a strong fallback for when that reference has
 * been cleared. A cache key, when present, is checked in the repository first. Otherwise the
 * resource is buffered and routed to zip, gzip or JSON parsing according to its signature.
 */
package app.lottie;

import app.io.BufferedSource;
import app.io.BufferedSourceStream;
import app.lottie.model.CompositionRepository;
import app.lottie.parser.CompositionParser;
import app.lottie.parser.JsonReader;
import app.ui4.FlowHelper;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public final class RawCompositionLoader implements Callable {
    public final WeakReference contextRef;
    public final Context fallbackContext;
    public final String cacheKey;

    public RawCompositionLoader(WeakReference weakReference, Context context, String str) {
        this.contextRef = weakReference;
        this.fallbackContext = context;
        this.cacheKey = str;
    }

    @Override
    public final Object call() {
        // A cleared weak reference falls back to the stored context, so call always has a context
        // to open the resource with.
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            context = this.fallbackContext;
        }
        String str = this.cacheKey;
        LottieComposition composition = (str == null ? null : CompositionRepository.instance.get(str));
        if (composition != null) {
            return new LottieResult(composition);
        }
        try {
            BufferedSource bufferedSourceBuffer = FlowHelper.buffer(FlowHelper.source(context.getResources().openRawResource(2131820549)));
            // Pick the parser from the stream's leading bytes.
            if (LottieCompositionFactory.hasSignature(bufferedSourceBuffer, LottieCompositionFactory.ZIP_MAGIC)) {
                return LottieCompositionFactory.fromZipStream(context, new ZipInputStream(new BufferedSourceStream(bufferedSourceBuffer)), str);
            }
            if (!LottieCompositionFactory.hasSignature(bufferedSourceBuffer, LottieCompositionFactory.GZIP_MAGIC)) {
                String[] strArr = CompositionParser.NAMES;
                return LottieCompositionFactory.fromJsonReader(new JsonReader(bufferedSourceBuffer), str, true);
            }
            // Only the gzip path throws a checked IOException, from reading the header in the
            // GZIPInputStream constructor, so it has its own catch.
            try {
                return LottieCompositionFactory.fromGzipStream(new GZIPInputStream(new BufferedSourceStream(bufferedSourceBuffer)), str);
            } catch (IOException e) {
                return new LottieResult(e);
            }
        } catch (Resources.NotFoundException e2) {
            return new LottieResult(e2);
        }
    }
}
