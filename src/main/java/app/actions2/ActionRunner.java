/*
 * Bundles six parameterless callbacks into one Function0 class, choosing the behaviour by the kind
 * given at construction and casting target to the type that branch expects. Kind 0 logs an event
 * and shows the premium sheet over a donation activity, 1 forwards to a wrapped Function0, 2
 * returns all shapes from a map layer's database, 3 passes the REGIONS screen type to a Function1,
 * and 4 fills and launches a calendar event intent from an itinerary fragment's screen state. Any
 * other kind opens the configured website from a consent fragment. A kind paired with a target of
 * the wrong type fails with a ClassCastException on invoke.
 */
package app.actions2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import config.ConfigManager;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.entities.AppConfig;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import kotlin.Unit;
import app.map3.ShapesMapLayer;
import app.ui.PremiumSheetFragment;
import app.steps.ItineraryFragment;
import app.home.region.ScreenType;
import consent2.ConsentFragment;
import consent2.ConsentViewModel;
import transit.model.Place;

public final class ActionRunner implements Function0 {

    /**
     * Selects the branch in invoke; every value other than 0 to 4 falls through to the
     * consent-screen website branch.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch; it is only cast when invoke runs, so its runtime type must
     * match what that kind's branch casts to.
     */
    public final Object target;

    public ActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Analytics.INSTANCE.logEvent("purchase_benefits");
                // The event is logged before the sheet is shown, and the sheet is attached to the
                // activity's support fragment manager under the tag "benefits".
                new PremiumSheetFragment().show(((DonationActivity) target).getSupportFragmentManager(), "benefits");
                return Unit.INSTANCE;
            }

            case 1: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }

            case 2: {
                // Unlike the other branches this returns the shape list itself rather than Unit,
                // so callers must read the result according to the kind.
                return ((ShapesMapLayer) target).database.getAllShapes();
            }

            case 3: {
                ScreenType regions = ScreenType.REGIONS;
                ((Function1) target).invoke(regions);
                return Unit.INSTANCE;
            }

            case 4: {
                Analytics.INSTANCE.logEvent("add_to_calendar");
                ItineraryFragment receiver = (ItineraryFragment) target;
                // ACTION_EDIT with the calendar event item MIME type asks a calendar app to open a
                // prefilled new event; the extras below use the calendar provider's event keys.
                Intent intent = new Intent("android.intent.action.EDIT");
                intent.setType("vnd.android.cursor.item/event");
                MainRoutes.PathArgs screenState = receiver.screen;
                String str = "screen";
                // The screen property is read and checked again before each use; if it was never
                // set, invoke throws an uninitialized-property exception before any activity is
                // started.
                if (screenState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                intent.putExtra("beginTime", screenState.info.getStartTime());
                MainRoutes.PathArgs screenState4 = receiver.screen;
                if (screenState4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                intent.putExtra("endTime", screenState4.info.getEndTime());
                intent.putExtra("allDay", false);
                MainRoutes.PathArgs screenState6 = receiver.screen;
                if (screenState6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                String name = screenState6.sourcePlace.getName();
                MainRoutes.PathArgs screenState2 = receiver.screen;
                if (screenState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                // The title is the string resource formatted with the source place name first and
                // the destination place name second.
                intent.putExtra("title", receiver.getString(R.string.calendar_event_title, name, screenState2.destPlace.getName()));
                Context context = receiver.requireContext();
                MainRoutes.PathArgs screenState3 = receiver.screen;
                if (screenState3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                Place place = screenState3.destPlace;
                // The description is the full itinerary text built from the same screen info and
                // both places.
                String string = ItineraryFragment.buildItineraryText(context, screenState3.info, screenState3.sourcePlace, place);
                intent.putExtra("description", string);
                intent.putExtra("hasAlarm", 1);
                MainRoutes.PathArgs screenState5 = receiver.screen;
                if (screenState5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                Place location = screenState5.info.getStartPlace();
                // A null start place throws here, so an itinerary without one never reaches the
                // calendar app.
                Intrinsics.checkNotNull(location);
                intent.putExtra("eventLocation", location.getName());
                // If no app can handle the intent, a toast with the calendar error string is shown
                // instead, and the branch still returns Unit.
                try {
                    receiver.startActivity(intent);
                    return Unit.INSTANCE;
                } catch (ActivityNotFoundException exc) {
                    Toast.makeText(receiver.requireActivity(), R.string.calendar_event_error, 0).show();
                    return Unit.INSTANCE;
                }
            }

            default: {
                ConsentFragment receiver = (ConsentFragment) target;
                ConsentViewModel tosState = receiver.viewModel;
                // Mark the terms link as opened before leaving for the website.
                if (tosState != null) {
                    tosState.setTermsOfServiceClicked(true);
                }
                AppConfig pappConfig = ConfigManager.INSTANCE.getAppConfig();
                // The website URL comes from the app config and is localized before parsing; the
                // terms flag above is already set if starting the viewer then throws.
                Uri parse = Uri.parse(pappConfig.aboutConfig.webLinks.website.getUrl().localize());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(268435456);
                receiver.startActivity(intent);
                return Unit.INSTANCE;
            }
        }
    }
}
