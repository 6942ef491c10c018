/*
 * Sets horizontal handwriting bounds offsets on a Material SearchBar.
 */
package app.compat;

import com.google.android.material.search.SearchBar;

public final class SearchBarCompat {
    public static void setHandwritingOffsets(SearchBar searchBar, float left, float right) {
        // The top and bottom offsets are always zero, so only the left and right edges change.
        searchBar.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
