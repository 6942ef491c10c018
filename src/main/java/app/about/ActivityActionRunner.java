package app.about;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.analytics.Analytics;
import app.screen.ScreenHost;
import app.screen.ScreenViewModel;
import app.screen.ScreenViewModelInitializer;
import app.steps.SettingsFragment;
import app.tooltip.Tooltip;
import app.tooltip.TooltipHolder;
import app.viewmodel.ViewModelFactoryBuilder;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.about.AboutActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import transit.model.Place;

/**
 * Kind selects the action and the type that target must have.
 */
public final class ActivityActionRunner implements Function0 {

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
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
                ScreenViewModelInitializer initializer = new ScreenViewModelInitializer((ScreenHost) this.target, 0);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(ScreenViewModel.class), initializer);
                return builder.build();
            }
            case 2: {
                Analytics.INSTANCE.logEvent("share");
                SettingsFragment fragment = (SettingsFragment) this.target;
                ContextWrapper wrapper = fragment.o0();
                // Falls back to the application context when the fragment is detached, so the
                // share text can still be built.
                if (wrapper == null) {
                    wrapper = App.getInstance();
                    Intrinsics.checkNotNullExpressionValue(wrapper, "getInstance(...)");
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                MainRoutes.Screen screen = fragment.screen;
                if (screen == null) {
                    // screen is a late-initialised property; reading it before assignment throws
                    // instead of sharing empty text.
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                Place it = screen.place;
                intent.putExtra("android.intent.extra.TEXT", SettingsFragment.buildShareText(wrapper, screen.title, screen.description, it));
                Context context = fragment.o0();
                // Nothing is launched if the fragment has lost its context by now.
                if (context != null) context.startActivity(Intent.createChooser(intent, fragment.u0(2131886670)));
                break;
            }
            default: {
                Tooltip tooltip = (Tooltip) this.target;
                TooltipHolder.Companion companion = TooltipHolder.Companion;
                Context context = tooltip.context;
                Intrinsics.checkNotNullParameter(context, "context");
                TooltipHolder instance;
                // Double-checked locking: the unsynchronized read skips the lock once created, the
                // second read inside the lock prevents two instances.
                if ((instance = TooltipHolder.instance) == null) {
                    synchronized (companion) {
                        instance = TooltipHolder.instance;
                        if (instance == null) {
                            instance = new TooltipHolder();
                            TooltipHolder.instance = instance;
                            // Touches the preferences file during first creation only; later calls
                            // reuse the instance.
                            context.getSharedPreferences("com.skydoves.balloon", 0);
                        }
                    }
                }
                return instance;
            }
        }
        return Unit.INSTANCE;
    }
}
