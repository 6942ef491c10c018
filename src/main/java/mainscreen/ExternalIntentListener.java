/*
 * Click handler that builds a feedback intent for the stored action string through IntentFactory
 * and starts it from the main activity. If no installed app can handle it, a short toast is shown
 * instead.
 */
package mainscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;

import app.intents.IntentFactory;

public final class ExternalIntentListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String action;

    public ExternalIntentListener(MainActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        activity.getClass();
        Intent intent = IntentFactory.createFeedbackIntent(activity, action, true);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(activity, R.string.toast_openLinkFailed, 0).show();
        }
    }
}
