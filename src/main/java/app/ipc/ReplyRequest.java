/*
 * Two-way IpcRequest: isOneWay reports false, and handleResponse completes the request's task with
 * the reply's "data" Bundle.
 */
package app.ipc;

import android.os.Bundle;
import android.util.Log;

/**
 * A {@link IpcRequest} for messages that expect a response.
 */
public final class ReplyRequest extends IpcRequest {
  public ReplyRequest(int i2, int i3, Bundle bundle) {
    super(i2, i3, bundle);
  }

  @Override
  public final boolean isOneWay() {
    return false;
  }

  @Override
  public final void handleResponse(Bundle bundle) {
    Bundle bundle2 = bundle.getBundle("data");
    // A reply without "data" completes the task with Bundle.EMPTY, so the result passed on is
    // never null.
    if (bundle2 == null) {
      bundle2 = Bundle.EMPTY;
    }
    if (Log.isLoggable("MessengerIpcClient", 3)) {
      toString();
      String.valueOf(bundle2);
    }
    taskSource.a(bundle2);
  }
}
