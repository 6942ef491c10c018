/*
 * Loads a Lottie composition from a named asset file as a Callable, checking the shared
 * composition repository first when a cache key is given. On a miss it opens the asset, buffers it
 * and hands it to the zip, gzip or JSON path of LottieCompositionFactory, chosen by the stream's
 * signature, passing the cache key along. Input/output failures come back as an error LottieResult
 * instead of being thrown.
 */
package app.lottie;

import app.io.BufferedSource;
import app.io.BufferedSourceStream;
import app.lottie.model.CompositionRepository;
import app.lottie.parser.CompositionParser;
import app.lottie.parser.JsonReader;
import app.ui4.FlowHelper;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public final class AssetCompositionLoader implements Callable {
    public final Context context;
    public final String fileName;
    public final String cacheKey;

    public AssetCompositionLoader(Context context, String fileName, String str) {
        this.context = context;
        this.fileName = fileName;
        this.cacheKey = str;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        String str = this.cacheKey;
        // A null key skips the repository lookup entirely, so every call made without a key parses
        // the asset again.
        LottieComposition composition = (str == null ? null : CompositionRepository.instance.get(str));
        if (composition != null) {
            return new LottieResult(composition);
        }
        try {
            BufferedSource bufferedSourceBuffer = FlowHelper.buffer(FlowHelper.source(context.getAssets().open(this.fileName)));
            // Pick the parser from the stream's leading bytes.
            if (LottieCompositionFactory.hasSignature(bufferedSourceBuffer, LottieCompositionFactory.ZIP_MAGIC)) {
                return LottieCompositionFactory.fromZipStream(context, new ZipInputStream(new BufferedSourceStream(bufferedSourceBuffer)), str);
            }
            else {
                if (LottieCompositionFactory.hasSignature(bufferedSourceBuffer, LottieCompositionFactory.GZIP_MAGIC)) {
                    return LottieCompositionFactory.fromGzipStream(new GZIPInputStream(new BufferedSourceStream(bufferedSourceBuffer)), str);
                }
                String[] strArr = CompositionParser.NAMES;
                return LottieCompositionFactory.fromJsonReader(new JsonReader(bufferedSourceBuffer), str, true);
            }
        } catch (IOException e) {
            // GZIPInputStream reads the gzip header in its constructor, so a failing open and a
            // bad gzip header both end up here as an error result.
            return new LottieResult(e);
        }
    }
}
