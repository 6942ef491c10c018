package app.compose.runtime;

public final class SentryIntegration implements io.sentry.ScopeCallback {
    /**
     * Returns the whole builder contents, not just the appended part.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    @Override
    public void run(io.sentry.IScope scope) {
        // Starts a new trace: the scope's propagation context is replaced by a fresh one.
        scope.withPropagationContext(propagationContext -> scope.setPropagationContext(new io.sentry.PropagationContext()));
    }
}
