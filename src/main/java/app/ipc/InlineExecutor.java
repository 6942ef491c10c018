/*
 * Runs every submitted Runnable straight away on the caller's thread, with no queue or thread
 * switch.
 */
package app.ipc;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
  public static final InlineExecutor INSTANCE = new InlineExecutor();

  @Override
  public void execute(Runnable runnable) {
    runnable.run();
  }
}
