/*
 * Checked exception for a failed RPC that carries a message and its cause.
 */
package app.ipc;

public final class RpcException extends Exception {
  public RpcException(String str, Throwable th) {
    super(str, th);
  }
}
