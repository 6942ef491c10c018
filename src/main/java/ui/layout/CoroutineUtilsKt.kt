/*
 * Reduces a name to its base form by stripping suffixes in a fixed order through the
 * StringTranslator contract. First it tidies whitespace, then it cuts trailing bracket and
 * parenthesis groups, then it removes platform, stand, after, before and category fragments.
 * Finally it trims leftover separators, so every later pattern runs on text the earlier steps have
 * already shortened.
 */
package ui.layout

import app.routing.StringTranslator

class CoroutineUtilsKt(
    @JvmField val variant: Int
) : StringTranslator {

    override fun translate(originalName: String): String {
        // Each replace pass pairs spaces without overlap, so two passes collapse runs of up to
        // four spaces into one space.
        var currentName = originalName.trim().replace("  ", " ").replace("  ", " ")

        if (currentName.contains("[") && currentName.endsWith("]")) {
            // Cutting at indexOf("[") and trimming the end also drops the space before the bracket.
            currentName = currentName.substring(0, currentName.indexOf("[")).trimEnd()
        }
        // Brackets are checked on both sides of this parenthesis check, so "Name (B) [A]" and
        // "Name [A] (B)" both end as "Name".
        if (currentName.contains("(") && currentName.endsWith(")")) {
            currentName = currentName.substring(0, currentName.indexOf("(")).trimEnd()
        }
        if (currentName.contains("[") && currentName.endsWith("]")) {
            currentName = currentName.substring(0, currentName.indexOf("[")).trimEnd()
        }

        // The " Rd" forms are listed before the plain forms because " Platform 2" alone would
        // leave "Main St Rd" instead of "Main St".
        currentName = currentName.replaceFirst(Regex(" Rd Platform [0-9]+"), "")
        currentName = currentName.replaceFirst(Regex(" Platform [0-9]+"), "")
        currentName = currentName.replaceFirst(Regex(" Rd Stand [0-9]+"), "")
        currentName = currentName.replaceFirst(Regex(" Stand [0-9]+"), "")
        currentName = currentName.replaceFirst(Regex(" Stand [a-zA-Z][0-9]+"), "")
        // The pattern .+ runs to the end of the string, so the marker and everything after it are
        // dropped.
        currentName = currentName.replaceFirst(Regex(" After .+"), "")
        currentName = currentName.replaceFirst(Regex(" Before .+"), "")
        // Unlike the steps above, this step removes every match, not just the first.
        currentName = currentName.replace(Regex(" [a-zA-Z] Cat [0-9]+"), "")
        // Trailing spaces, slashes, parentheses and hyphens that the earlier cuts leave behind are
        // removed.
        currentName = currentName.replace(Regex("[ /()-]+$"), "")

        return currentName.trim()
    }
}
