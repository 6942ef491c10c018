/*
 * Click handler that resets content. It finishes the main activity and resets the repository
 * through ContentManager. It then starts OnboardingActivity with the boolean extra "reset" set to
 * true.
 */
package mainscreen;

import android.content.Intent;
import android.view.View;

import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;

public final class ResetContentListener implements View.OnClickListener {

    public final MainActivity activity;

    public ResetContentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        // finish() only marks the activity to close, so the calls below still run and may use it
        // as a context for the new intent.
        activity.finish();
        ContentManager reset = ContentManager.INSTANCE;
        reset.resetRepository();

        Intent intent = new Intent(activity, OnboardingActivity.class);
        intent.putExtra("reset", true);
        activity.startActivity(intent);
    }
}
