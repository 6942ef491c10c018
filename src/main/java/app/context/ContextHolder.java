/*
 * Holds one Context, given at construction, in a public final field.
 */
package app.context;

import android.content.Context;

import java.util.ArrayList;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context, ArrayList serviceList) {
        this.context = context;
    }
}
