/*
 * Thin static helpers: one builds a MediaCodec encryption pattern from block counts, and the other
 * passes an int to an IntConsumer.
 */
package app.compat;

import android.media.MediaCodec;

import java.util.function.IntConsumer;

public final class CryptoPatternCompat {
    /**
     * Arguments go to the Pattern constructor in the same order, with the encrypted block count
     * first.
     */
    public static MediaCodec.CryptoInfo.Pattern createPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static void accept(IntConsumer intConsumer, int value) {
        intConsumer.accept(value);
    }
}
