/*
 * Two static helpers: a cache-directory check that logs at INFO through the given options and
 * returns false for a null or empty path, and a suffix extractor.
 */
package hu.torsalor.menetrend.helpers.transit;

import io.sentry.E1_2;
import io.sentry.F_2;

public final class StringSlices {

    public static boolean isCacheDirValid(String cacheDir, F_2 options) {
        if (cacheDir == null || cacheDir.isEmpty()) {
            options.e(E1_2.INFO, "No cached dir path is defined in options.");
            return false;
        } else {
            return true;
        }
    }

    public static String substringAt(int offset, int length, String value, String expression, String text) {
        hb.k.e(value, expression);
        // Returns the text after offset plus length, so offset 2 and length 3 on abcdefg give fg.
        return text.substring(offset + length);
    }

}
