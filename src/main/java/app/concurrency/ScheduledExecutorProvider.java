package app.concurrency;

import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Component factory that returns an executor held by {@link ExecutorsRegistrar}, together with
 * static helpers for null-parameter checks and string hashing.
 */
public final class ScheduledExecutorProvider implements ComponentFactory {
    @Override
    public Object create(final ComponentContainer componentContainer) {
        // Every call returns the registrar's lightweight executor, whatever it holds at that moment.
        return componentContainer.get(Qualified.qualified(Lightweight.class, ScheduledExecutorService.class));
    }

    /** Throws a NullPointerException naming the calling method when {@code index} is 0. */
    public static void throwIfNullParameter(int index, String parameterName) {
        // Nothing happens unless index is 0.
        if (index != 0) return;

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String className = ScheduledExecutorProvider.class.getName();
        int callerFrame = 0;

        // Skip to this class's method frame
        while (!trace[callerFrame].getClassName().equals(className)) {
            callerFrame++;
        }
        // Skip past this class's frames to find the caller outside of it
        while (trace[callerFrame].getClassName().equals(className)) {
            callerFrame++;
        }

        StackTraceElement calledMethod = trace[callerFrame];
        String description = new StringBuilder("Parameter specified as non-null is null: method ")
                .append(calledMethod.getClassName()).append(".").append(calledMethod.getMethodName()).append(", parameter ")
                .append(parameterName).toString();

        NullPointerException exc = new NullPointerException(description);
        // This class's frames are trimmed from the trace so that it starts at the caller.
        exc.setStackTrace(Arrays.copyOfRange(trace, callerFrame, trace.length));
        throw exc;
    }

    public static int hashCombine(String str, int h1, int h2) {
        // The sum and product overflow silently in int arithmetic. For example, "ab" hashes to
        // 3105, and with h1 = 1 and h2 = 31 the result is (3105 + 1) * 31 = 96286.
        return (str.hashCode() + h1) * h2;
    }
}
