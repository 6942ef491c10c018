package hu.torsalor.menetrend.helpers.transit

import java.text.Normalizer

/**
 * Looser text matching for search: case and accents are ignored, so "szell" finds "Széll Kálmán
 * tér". Place ranking falls back on it after a plain case-insensitive match, and region filters
 * use it directly.
 */
object TextSearch {

    /**
     * NFD splits an accented letter into its base letter and a nonspacing mark (\p{Mn}), so
     * removing these marks turns "é" into "e".
     */
    private val combiningMarks = Regex("\\p{Mn}+")

    /**
     * Both sides are folded the same way before matching; an empty query folds to empty and
     * matches at startIndex.
     */
    private fun fold(text: String): String =
        combiningMarks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase()

    /** Index of [query] in [text] from [startIndex], case and accents ignored; -1 if none. */
    @JvmStatic
    fun indexOf(startIndex: Int, text: String, query: String): Int =
        fold(text).indexOf(fold(query), startIndex)

    /** True when [filter] occurs anywhere in [text], case and accents ignored. */
    @JvmStatic
    fun contains(text: String, filter: String): Boolean = indexOf(0, text, filter) >= 0
}
