/*
 * Zero-argument callback whose owner and argument change meaning with kind. For kind 0 they are a
 * WelroZoActivity and the ViewModelLazy for its view model; otherwise they are a Function1 and the
 * static link passed to it.
 */
package app.dalvinex;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.config.entities.data.InformationConfig;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

/**
 * For kind 0, opens the helper's notification settings, then sets isPurchased to false. For any other kind,
 * passes argument to owner.
 */
public final class ActionRunner implements Function0 {
    public final Object argument;
    public final int kind;
    public final Object owner;

    public ActionRunner(Object obj, int i, Object obj2) {
        this.owner = obj;
        this.kind = i;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WelroZoActivity welroZoActivity = (WelroZoActivity) this.owner;
                welroZoActivity.helper.openNotificationSettings();
                // getValue on the ViewModelLazy returns the activity's view model, creating it on
                // first access and reusing it afterwards.
                WelroZoViewModel welroZoViewModel = (WelroZoViewModel) ((ViewModelLazy) this.argument).getValue();
                Boolean bool = Boolean.FALSE;
                MutableStateFlow mutableStateFlow = welroZoViewModel.isPurchased;
                // getClass serves only as a null check: a null isPurchased throws here before any
                // value is written.
                mutableStateFlow.getClass();
                mutableStateFlow.setValue(bool);
                return Unit.INSTANCE;
            // argument must be a StaticLink, or the cast fails before owner is invoked.
            default:
                ((Function1) this.owner).invoke((InformationConfig.StaticLinksConfig.StaticLink) this.argument);
                return Unit.INSTANCE;
        }
    }
}
