/*
 * Append helpers that write an int, then either one char or three strings, onto a caller-owned
 * builder; only the char variant returns the builder's whole text.
 */
package app.compose.runtime;

public final class StringBuilderUtils {
    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static void appendIntAndStrings(StringBuilder sb, int i, String str, String str2, String str3) {
        sb.append(i);
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }
}
