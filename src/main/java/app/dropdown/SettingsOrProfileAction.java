/*
 * Two zero-argument callbacks chosen by id. Id 0 opens settings from the update activity at the
 * updates preference screen. Any other id logs a refresh to analytics, marks the main view model
 * as loading and reloads it. Each branch casts the receiver to the type it expects.
 */
package app.dropdown;

import analytics.Analytics;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.ui.secondary.settings.SettingsActivity;
import hu.torsalor.menetrend.ui.secondary.settings.fragments.UpdatesPreferenceFragment;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import app.ui.mobilitystations.MainViewModel;

import kotlin.Unit;

public final class SettingsOrProfileAction implements Function0 {
    public final int $id;
    public final Object $receiver;

    public SettingsOrProfileAction(final int id, final Object receiver) {
        this.$id = id;
        this.$receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                int defaultIndex = SettingsActivity.defaultIndex;
                UpdateActivity activity = (UpdateActivity) this.$receiver;
                // The settings navigation helper builds the intent from the activity and the
                // preference fragment class.
                activity.startActivity(SettingsActivity.SettingsNavigation.INSTANCE.createIntent(activity, UpdatesPreferenceFragment.class));
                return Unit.INSTANCE;
            default:
                Analytics.INSTANCE.onRefresh();
                // The lazy holder creates the view model on first access and returns that same
                // instance afterwards.
                MainViewModel viewModel = (MainViewModel) ((ViewModelLazy) this.$receiver).getValue();
                Boolean refreshing = Boolean.TRUE;
                // Loading is set to true before reload is called, so observers of the loading
                // state see it first.
                viewModel.getLoading().setValue(refreshing);
                viewModel.reload();
                return Unit.INSTANCE;
        }
    }
}
