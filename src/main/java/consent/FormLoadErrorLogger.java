/*
 * Logs failed form loads: one shared listener writes each ConsentError's message to the error log
 * under the UserMessagingPlatform tag.
 */
package consent;

import android.util.Log;

import api.ConsentError;
import api.ConsentErrorListener;

public final class FormLoadErrorLogger implements ConsentErrorListener {
    public static final FormLoadErrorLogger INSTANCE;
    
    @Override
    public final void onFormLoadFailed(final ConsentError consentError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + consentError.message);
    }

    static {
        INSTANCE = new FormLoadErrorLogger();
    }
}
