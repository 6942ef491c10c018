/*
 * The hint path builds a Balloon tooltip styled from the activity's color and dimension resources.
 * It shows the tooltip below the anchor view and records the time under nav_history_hint_shown_at
 * in the app preferences. The other path adapts a plain Runnable to a coroutine Continuation,
 * turning a thrown Exception into a failure result.
 */
package mainscreen;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;


import kotlin.ResultKt;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

/**
 * Runnable shared by two jobs chosen by $id: 0 shows the navigation-history hint tooltip on the
 * view in $other; any other id runs the Runnable in $instance and resumes the Continuation in $other with its
 * result.
 */
public final class NavHintRunnable implements Runnable {

    public final int $id;
    public final Object $instance;
    public final Object $other;

    public NavHintRunnable(Object instance, int id, Object other) {
        this.$id = id;
        this.$instance = instance;
        this.$other = other;
    }

    @Override
    public final void run() {
        Object other = this.$other;
        Object instance = this.$instance;
        switch (this.$id) {
            case 0: {
                boolean debug = MainActivity.DEBUG;
                MainActivity activity = (MainActivity) instance;
                // The hint is not shown while the activity is closing or an announcement overlay
                // is present, and no timestamp is written in that case.
                if (activity.isFinishing() || activity.announcementOverlay != null) {
                    return;
                }

                Balloon.Builder tooltipBuilder = new Balloon.Builder(activity);
                // An alpha of 0.85 makes the tooltip slightly see-through.
                tooltipBuilder.setAlpha(0.85f);
                tooltipBuilder.setPadding(16);

                String value = activity.getString(2131886770);
                Intrinsics.checkNotNullParameter(value, "value");
                tooltipBuilder.setText(value);
                tooltipBuilder.setTextColor(ContextCompat.getColor(activity, R.color.layer_80));
                tooltipBuilder.setTextSize(15.0f);
                tooltipBuilder.setTextGravity(Gravity.START);
                tooltipBuilder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR);
                tooltipBuilder.setMarginHorizontal(10);
                tooltipBuilder.setTextLineSpacing(1.15f);

                // The corner radius is given in dp too; the builder turns it into pixels.
                tooltipBuilder.setCornerRadius(8.0f);
                tooltipBuilder.setBackgroundColor(ContextCompat.getColor(activity, R.color.layer_20));
                tooltipBuilder.setBalloonAnimation(BalloonAnimation.NONE);
                tooltipBuilder.setElevationResource(R.dimen.defaultSpacing);
                tooltipBuilder.setIsVisibleOverlay(false);
                tooltipBuilder.setIsVisibleArrow(false);
                tooltipBuilder.setDismissWhenTouchOutside(true);
                // With the activity as lifecycle owner, Balloon dismisses the tooltip when the
                // activity is destroyed.
                tooltipBuilder.setLifecycleOwner(activity);

                // In this branch $other must be a View. Offsets of 0 and 0 place the tooltip
                // directly under it.
                tooltipBuilder.build().showAlignBottom((View) other, 0, 0);
                // The show time is written only after the tooltip has been shown;
                // AppPreferences.putLong takes the value first and the key second.
                App.getInstance().prefs.putLong(System.currentTimeMillis(), "nav_history_hint_shown_at");
                return;
            }
            default: {
                Runnable runnable = (Runnable) instance;
                Continuation resultHolder = (Continuation) other;

                try {
                    runnable.run();
                    // Resuming with null completes the waiting coroutine with a null value.
                    // createFailure wraps the exception so the coroutine rethrows it. Only
                    // Exception is caught, so an Error leaves run without resuming.
                    resultHolder.resumeWith(null);
                } catch (Exception exception) {
                    resultHolder.resumeWith(ResultKt.createFailure(exception));
                }

                return;
            }
        }
    }
}
