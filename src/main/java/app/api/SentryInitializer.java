/*
 * Configures the Sentry Android SDK: the DSN is read from a string resource through the App held
 * in callbacks, ANR reporting is turned off, and events pass through EventFilter as the
 * before-send callback, which can alter or drop them.
 */
package app.api;

import android.content.ComponentCallbacks;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;

import reporting.EventFilter;

/**
 * callbacks must be the App; otherwise the cast fails.
 */
public final class SentryInitializer implements Sentry.OptionsConfiguration<SentryAndroidOptions> {
    public final ComponentCallbacks callbacks;

    public SentryInitializer(ComponentCallbacks componentCallbacks) {
        this.callbacks = componentCallbacks;
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryAndroidOptions sentryAndroidOptions) {
        sentryAndroidOptions.setDsn(((App) callbacks).getString(R.string.static_sentry_dsn));
        sentryAndroidOptions.setAnrEnabled(false);
        sentryAndroidOptions.setBeforeSend(new EventFilter());
    }
}
