/*
 * Keeps the suspended state of requestAppUpdateInfo. On resume, invokeSuspend stores the delivered
 * result, flags label and calls SettingsFragment.requestAppUpdateInfo again, passing this object
 * as the continuation to go on from.
 */
package app.update.coroutines;

import app.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;
import app.coroutines.internal.DebugMetadata;

@DebugMetadata(c = "com.google.android.play.core.ktx.AppUpdateManagerKtxKt", f = "AppUpdateManagerKtx.kt", l = 226, m = "requestAppUpdateInfo")
public final class RequestAppUpdateInfoContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of label and leaves its other bits as they were, before the call
        // below.
        this.label |= Integer.MIN_VALUE;
        return SettingsFragment.requestAppUpdateInfo(null, this);
    }

    public RequestAppUpdateInfoContinuation() {
        super(null);
        // Not meant to be created without a continuation; always fails.
        throw null;
    }

    public RequestAppUpdateInfoContinuation(Continuation continuation) {
        super(continuation);
    }
}
