/*
 * Zero-argument callback whose result type depends on kind: a view model factory, an image
 * loader's disk cache, or Unit for the two actions that only have side effects. The target is cast
 * per kind.
 */
package app.actions2;

import coil.ImageLoader;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.internal.Reflection;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;

import androidx.compose.runtime.MutableState;



import mainscreen.MembershipBannerAction;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * kind picks the action: 0 builds the view model factory, 1 returns coil's shared disk cache, 2
 * runs the membership banner, and any other value collapses the disruptions panel.
 */
public final class DonationStartupAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationStartupAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                // The initializer is DonationInitAction with kind 0, which builds the view model
                // from the activity's opened_from_onboarding extra.
                builder.addInitializer(Reflection.getOrCreateKotlinClass(DonationViewModel.class), new DonationInitAction(0, (DonationActivity) this.target));
                return builder.build();
            case 1:
                // Each call builds a new ImageLoader from the stored builder only to read its disk
                // cache.
                return ((ImageLoader.Builder) this.target).build().getDiskCache();
            case 2:
                ((MembershipBannerAction) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
