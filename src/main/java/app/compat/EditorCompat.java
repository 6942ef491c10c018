/*
 * Static helpers around two platform setters: one sets a Toolbar's start title margin to zero, and
 * the other stores a locale list as an EditorInfo's hint locales.
 */
package app.compat;

import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;
import android.widget.Toolbar;

public final class EditorCompat {
    public static void clearTitleMargin(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }

    public static void setHintLocales(EditorInfo editorInfo, LocaleList localeList) {
        editorInfo.hintLocales = localeList;
    }
}
