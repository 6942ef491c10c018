/*
 * Bridges a Callback to a continuation: complete resumes the continuation field with the value, so
 * that field must be set before complete is called.
 */
package app.update.coroutines;

import app.flow.context.Continuation;
import app.util.Callback;

public final class ResumeCallback implements Callback {
    public Object continuation;

    @Override
    public void complete(Object obj) {
        ((Continuation) this.continuation).resumeWith(obj);
    }
}
