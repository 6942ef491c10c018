/*
 * Supplies a token directly or as a Task<String>, and can be asked to refresh it.
 */
package app.auth;

import tasks.Task;

public interface TokenProvider {
    String getToken();

    Task<String> getTokenAsync();

    void refresh();
}
