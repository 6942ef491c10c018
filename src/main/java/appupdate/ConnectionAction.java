/*
 * Declares a single no-argument execute step for connection work.
 */
package appupdate;

public interface ConnectionAction {
    void execute();
}
