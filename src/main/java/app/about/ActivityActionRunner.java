/*
 * Runs one of several deferred actions chosen by kind, each casting the stored target to the type
 * that kind needs. The actions are finishing the About activity, building a view-model factory for
 * the WelroZo screen, sharing an itinerary as text, and fetching the balloon persistence store.
 * Kinds 0 and 2 return Unit; the others return the object they build, so callers must know which
 * kind they created.
 */
package app.about;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import analytics.Analytics;
import app.dalvinex.ViewModelInitializer;
import app.dalvinex.WelroZoViewModel;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;
import app.steps.ItineraryFragment;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonPersistence;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.about.AboutActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import transit.model.Place;

public final class ActivityActionRunner implements Function0 {

    /**
     * Selects the branch. Values 0, 1 and 2 are explicit and every other value takes the balloon
     * branch, so target must match the kind or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;


    public ActivityActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((AboutActivity) this.target).finish();
                break;
            case 1: {
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                ViewModelInitializer initializer = new ViewModelInitializer(0, (WelroZoActivity) this.target);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(WelroZoViewModel.class), initializer);
                return builder.build();
            }
            case 2: {
                Analytics.INSTANCE.logEvent("share");
                ItineraryFragment fragment = (ItineraryFragment) this.target;
                // Falls back to the application when the fragment has no activity, so the text can
                // still be built. The chooser below starts only if an activity is present, so a
                // detached fragment logs the event but shows nothing.
                ContextWrapper wrapper = fragment.getActivity();
                if (wrapper == null) {
                    wrapper = App.getInstance();
                    Intrinsics.checkNotNullExpressionValue(wrapper, "getInstance(...)");
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                MainRoutes.PathArgs screen = fragment.screen;
                // An unset screen throws UninitializedPropertyAccessException before any text is
                // built.
                if (screen == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                Place it = screen.destPlace;
                intent.putExtra("android.intent.extra.TEXT", ItineraryFragment.buildItineraryText(wrapper, screen.info, screen.sourcePlace, it));
                Context context = fragment.getActivity();
                if (context != null) context.startActivity(Intent.createChooser(intent, fragment.getString(2131886670)));
                break;
            }
            default: {
                return BalloonPersistence.Companion.getInstance(((Balloon) this.target).getContentView().getContext());
            }
        }
        return Unit.INSTANCE;
    }
}
