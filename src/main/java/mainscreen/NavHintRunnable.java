package mainscreen;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import listeners.ContextColors;

import dimensions.DimensionUtils;

import futures.ResultHolder;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import scope.ScopeHolder;

import tooltip.Tooltip;
import tooltip.TooltipAlignment;
import tooltip.TooltipArrowPosition;

/**
 * Runnable shared by two jobs chosen by $id: 0 shows the navigation-history hint tooltip on the
 * view in $other; any other id runs the Runnable in $instance and completes the ScopeHolder's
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
                // The hint is skipped when the activity is closing or an overlay is already shown,
                // so the tooltip never stacks over it.
                if (activity.isFinishing() || activity.uiState.overlay != null) {
                    return;
                }

                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(activity);
                tooltipBuilder.alpha = 0.85f;
                // 16 dp is turned into pixels for the current density; for example, at density 2.0
                // it becomes 32 px.
                tooltipBuilder.cornerRadius = DimensionUtils.toPixels(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                tooltipBuilder.initDefaults();

                String value = activity.getString(2131886770);
                Intrinsics.checkNotNullParameter(value, "value");
                tooltipBuilder.text = value;
                tooltipBuilder.textColor = ContextColors.getColor(activity, R.color.layer_80);
                tooltipBuilder.textSize = 15.0f;
                tooltipBuilder.gravity = Gravity.START;
                tooltipBuilder.alignment = TooltipAlignment.ALIGN_ANCHOR;
                tooltipBuilder.horizontalPadding = DimensionUtils.toPixels(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
                tooltipBuilder.lineSpacing = 1.15f;
                tooltipBuilder.applyLayout();

                // Arrow size stays a float in pixels, while the other dp sizes are passed through
                // toPixels.
                tooltipBuilder.arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics());
                tooltipBuilder.backgroundColor = ContextColors.getColor(activity, R.color.layer_20);
                tooltipBuilder.arrowPosition = TooltipArrowPosition.NONE;
                tooltipBuilder.offset = activity.getResources().getDimension(R.dimen.defaultSpacing);
                tooltipBuilder.shadowEnabled = false;
                tooltipBuilder.arrowEnabled = false;
                tooltipBuilder.cancelable = true;
                tooltipBuilder.context = activity;

                Tooltip.show(new Tooltip(activity, tooltipBuilder), (View) other);
                // The time the hint was shown is stored so later code can tell when it last
                // appeared.
                App.getInstance().prefs.putLong(System.currentTimeMillis(), "nav_history_hint_shown_at");
                return;
            }
            default: {
                Runnable runnable = (Runnable) instance;
                ScopeHolder holder = (ScopeHolder) other;

                ResultHolder resultHolder = holder.result;
                // A thrown exception is passed to the result holder instead of propagating, so the
                // waiting side always gets either success or the error.
                try {
                    runnable.run();
                    resultHolder.resume(null);
                } catch (Exception exception) {
                    resultHolder.resumeWithException(exception);
                }

                return;
            }
        }
    }
}
