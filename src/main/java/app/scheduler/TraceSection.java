/*
 * Marks a named section in the Android system trace for an instance's lifetime, begun by the
 * constructor and ended by close(), which suits try-with-resources on one thread. enabled records
 * whether a section was begun, so close() ends only what its own constructor started.
 */
package app.scheduler;

import android.annotation.TargetApi;
import android.os.Trace;

import app.util.MathUtils;

import java.io.Closeable;

import tracing.TracingConfig;

public final class TraceSection implements Closeable {
    public static final MathUtils mathUtils;
    public final boolean enabled;

    @TargetApi(18)
    public TraceSection(String str) {
        mathUtils.getClass();
        // Always true here, so every instance begins a section.
        boolean isDebugBuild = Boolean.TRUE;
        this.enabled = isDebugBuild;
        if (isDebugBuild) {
            // Trace section names are limited to 127 characters.
            if (str.length() > 127) {
                str = str.substring(0, 127);
            }
            Trace.beginSection(str);
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    @TargetApi(18)
    public final void close() {
        if (this.enabled) {
            Trace.endSection();
        }
    }

    static {
        TracingConfig.getInstance().getClass();
        mathUtils = new MathUtils(0);
    }
}
