package app.ipc;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A client for making request/response calls. Calls are queued and their pending results are
 * returned as a task to the caller.
 */
public final class IpcClient {
  public static IpcClient instance;

  public final Context context;
  /* Should be a single thread Executor */
  public final ScheduledExecutorService scheduler;

  public RequestQueue queue = new RequestQueue(this);
  public int nextId = 1;

  /**
   * Creates one process-wide client on first call. Later calls return it and ignore their context
   * argument.
   */
  public static synchronized IpcClient getInstance(Context context) {
    if (instance == null) {
      // One thread, wrapped so callers cannot reconfigure the pool through the returned executor.
      instance = new IpcClient(context, Executors.unconfigurableScheduledExecutorService(
              Executors.newScheduledThreadPool(1, new Q4.b_2("MessengerIpcClient"))));
    }
    return instance;
  }

  public IpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
    this.scheduler = scheduledExecutorService;
    // Keeps the application context so the long-lived singleton does not hold an Activity.
    this.context = context.getApplicationContext();
  }

  public synchronized q5.y_2 enqueue(IpcRequest ipcRequest) {
    if (Log.isLoggable("MessengerIpcClient", 3)) {
      "Queueing ".concat(ipcRequest.toString());
    }
    // If the current queue refuses the request, a fresh queue replaces it and takes the request.
    // The old queue is no longer referenced here.
    if (!queue.add(ipcRequest)) {
      queue = new RequestQueue(this);
      queue.add(ipcRequest);
    }
    // The caller gets the request's pending task, not a result.
    return ipcRequest.taskSource.a;
  }
}
