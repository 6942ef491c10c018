/*
 * Static factory that builds a platform LocaleList from an array of locales, keeping their order.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static LocaleList create(Locale[] locales) {
        return new LocaleList(locales);
    }
}
