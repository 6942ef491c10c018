/*
 * Executor whose execute runs each task at once on the calling thread, shared through INSTANCE.
 */
package app.ipc;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
  public static final DirectExecutor INSTANCE = new DirectExecutor();

  @Override
  public final void execute(Runnable r) {
    r.run();
  }
}
