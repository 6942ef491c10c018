/*
 * Single-argument callback whose behaviour is fixed by kind: 0 ignores a non-null string and runs
 * a wrapped Function0, 1 builds a station view inside a parent, 2 refreshes a content package's
 * file info from a database, and any other kind opens the stop-route screen for a tapped itinerary
 * row. Target is cast per branch, so it must be a Function0, MobilityStation, Database or
 * ItineraryFragment to match the kind. Branches 1 and 2 return the built view or the new package;
 * the others return Unit.
 */
package app.actions2;

import android.content.Context;
import android.view.ViewGroup;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import hu.torsalor.menetrend.api.entities.TransitFileInfo;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import java.util.Collections;
import app.feed.ids.StopId;
import content.ContentPackage;
import kotlin.Unit;
import itinerary.StopInfo;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import app.steps.ItineraryFragment;
import transit.impl.vegas.Database;
import transit.impl.vegas.model.NativeDatabaseInfo;
import transit.model.Place;
import transit.model.Stop;
import app.util3.TransitViews;

public final class MainActionRunner implements Function1 {

    public final int kind;
    public final Object target;

    public MainActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                // The string only has to be non-null; its content is never read.
                Intrinsics.checkNotNullParameter((String) p1, "it");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                ViewGroup parent = (ViewGroup) p1;
                Intrinsics.checkNotNullParameter(parent, "it");
                Context parentContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(parentContext, "getContext(...)");
                return TransitViews.createStationView(parentContext, parent, (MobilityStation) this.target);
            }
            case 2: {
                ContentPackage row = (ContentPackage) p1;
                Intrinsics.checkNotNullParameter(row, "it");
                // Database info is read on each call, so the returned copy reflects the database
                // as it is at that moment.
                NativeDatabaseInfo dbInfo = ((Database) this.target).getDatabaseInfo();
                Intrinsics.checkNotNullParameter(dbInfo, "dbInfo");
                // Replaces only the file info in a copy of the row; the other fields are the row's
                // own. Database info fields are passed in constructor order.
                return row.copy(row.getSelector(), row.getLastSync(), row.getLastCheck(), row.getEnabled(), new TransitFileInfo(dbInfo.getPageSize(), dbInfo.getRecordCount(), dbInfo.getSchemaVersion(), dbInfo.getMinVersion(), dbInfo.getLastModified(), dbInfo.getTableCount(), dbInfo.getIndexCount()), row.getAvailableFile(), row.getUpdates());
            }
            default: {
                StopInfo row2 = (StopInfo) p1;
                Intrinsics.checkNotNullParameter(row2, "row");
                Analytics.INSTANCE.onListItemClick("stop");
                Place place = row2.getPlace();
                // A row whose place is not a Stop does nothing beyond the analytics event already
                // logged, and still returns Unit.
                Stop stopplace = place instanceof Stop ? (Stop) place : null;
                Unit safeStop;
                if (stopplace == null) {
                    safeStop = Unit.INSTANCE;
                } else {
                    ItineraryFragment fragment = (ItineraryFragment) target;
                    MainRoutes.PathArgs screenState = fragment.screen;
                    // The fragment's screen must already be set; otherwise this throws before any
                    // view switch.
                    if (screenState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("screen");
                        throw null;
                    }
                    StopId stopId = stopplace.getId();
                    Long time = row2.getArrivalTime();
                    String screenId = screenState.regionId;

                    // Route arguments name just this one stop, in the current screen's region,
                    // with the row's arrival time; the activity then switches to that view with
                    // null and false as the remaining arguments.
                    MainRoutes.StopRouteArgs routeArgs = new MainRoutes.StopRouteArgs(screenId, Collections.singletonList(stopId), time);
                    MainActivity.switchToView(fragment.requireActivity(), routeArgs, null, false);
                    safeStop = Unit.INSTANCE;
                }
                return safeStop;
            }
        }
    }
}
