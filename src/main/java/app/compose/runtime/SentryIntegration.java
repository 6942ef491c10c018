/*
 * Appends an int and a string to a caller's builder and returns its text; the interface callback
 * passes the scope an object built from that same scope.
 */
package app.compose.runtime;

public final class SentryIntegration implements io.sentry.K0_2 {
    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    @Override
    public void a(io.sentry.L_2 scope) {
        scope.s(new io.sentry.android.core.g_2(scope));
    }
}
