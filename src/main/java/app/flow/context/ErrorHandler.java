/*
 * Adapts an ErrorReporter to a three-argument callback: the first argument is reported as a
 * Throwable, the second is ignored, and the third is cast to CoroutineContext but not used.
 */
package app.flow.context;

import app.errors.ErrorReporter;
import app.funcs.ContentFunction3;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ErrorHandler implements ContentFunction3 {
    public final ErrorReporter handler;

    public ErrorHandler(ErrorReporter errorHandler) {
        this.handler = errorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable t = (Throwable) obj;
        CoroutineContext coroutineContext = (CoroutineContext) obj3;
        this.handler.report(t);
        return Unit.INSTANCE;
    }
}
