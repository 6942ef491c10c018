/*
 * Zero-argument factory that builds a new object on each call. Kind 0 gives a monthly plan with
 * the default trial from PlanFactory, and any other kind gives a RouteMapState whose builder has a
 * TranslationsAdapterFactory registered.
 */
package app.actions2;

import compose.PlanFactory;

import runtime.PlanDefaults;

import routes.RouteMapState;

import app.translations.TranslationsAdapterFactory;

import functions.Function0;

public final class SubscriptionPlanProvider implements Function0 {
    public final int kind;

    public SubscriptionPlanProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PlanFactory.create(BillingPeriod.MONTHLY, PlanDefaults.DEFAULT_TRIAL);
            default:
                RouteMapState.RouteMapStateBuilder builder = new RouteMapState.RouteMapStateBuilder();
                builder.addFactory(new TranslationsAdapterFactory());
                return new RouteMapState(builder);
        }
    }
}
