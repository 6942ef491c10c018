/*
 * Binder callback that holds the task source the ID result goes to; its constructor attaches the
 * interface descriptor that onTransact enforces.
 */
package app.appset;

import q5.TaskCompletionSource;

public final class AppSetIdCallbackImpl extends AppSetCallbackBase {
    public final TaskCompletionSource callback;

    public AppSetIdCallbackImpl(TaskCompletionSource callback) {
        this.callback = callback;
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }
}
