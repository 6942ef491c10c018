/*
 * Static helper that constructs a DeletionRequest builder and returns nothing.
 */
package app.compat;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestCompat {
    public static void create() {
        new DeletionRequest.Builder();
    }
}
