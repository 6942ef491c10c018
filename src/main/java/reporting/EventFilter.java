package reporting;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;

/**
 * The before-send hook of the app's Sentry options (app.api.SentryInitializer). Nothing in the app
 * says which events it should drop, so every event passes through unchanged.
 */
public final class EventFilter implements SentryOptions.BeforeSendCallback {

    @Override
    public SentryEvent execute(SentryEvent event, Hint hint) {
        // Returning the event sends it unchanged; a null return would drop it, and the hint is not
        // read.
        return event;
    }
}
