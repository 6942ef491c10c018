package app.ipc;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Converts a completed task to the {@link Bundle} of an RPC's response, or throws an
 * {@link IOException} if the task failed.
 */
public final class RpcResponseParser implements q5.a_2 {
  public static final RpcResponseParser INSTANCE = new RpcResponseParser();

  @Override
  public final Object g(q5.i_2 task) throws IOException {
    if (task.n()) {
      // A successful task yields its Bundle, which may be null.
      return (Bundle) task.j();
    }
    if (Log.isLoggable("Rpc", 3)) {
      "Error making request: ".concat(String.valueOf(task.i()));
    }
    // Any failure becomes one IOException type, with the task's exception kept as the cause.
    throw new IOException("SERVICE_NOT_AVAILABLE", task.i());
  }
}
