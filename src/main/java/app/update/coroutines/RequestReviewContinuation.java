/*
 * Keeps the suspended state of requestReview. On resume, invokeSuspend stores the delivered
 * result, flags label and calls MultiServiceCallback.requestInAppReview again, passing this object
 * as the continuation to go on from.
 */
package app.update.coroutines;

import app.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;
import app.coroutines.internal.DebugMetadata;
import app.review2.MultiServiceCallback;

@DebugMetadata(c = "com.google.android.play.core.ktx.ReviewManagerKtxKt", f = "ReviewManagerKtx.kt", l = 22, m = "requestReview")
public final class RequestReviewContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of label and leaves its other bits as they were, before the call
        // below.
        this.label |= Integer.MIN_VALUE;
        return MultiServiceCallback.requestInAppReview(null, this);
    }

    public RequestReviewContinuation() {
        super(null);
        // Not meant to be created without a continuation; always fails.
        throw null;
    }

    public RequestReviewContinuation(Continuation continuation) {
        super(continuation);
    }
}
