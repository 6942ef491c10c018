/*
 * Drives the contextual action menu for one selected place and resolves details the place lacks.
 * Every constructor stores the place and ends in loadDetails. That method draws the place on the
 * map and, when coordinates are invalid or the name is generated, launches a background lookup by
 * address or by point. The lookup's result comes back through onPlaceLoaded, which swaps the place
 * and retitles the live menu. Menu clicks open other screens for the current place through
 * MainActivity.switchToView. Destroying the menu closes the sheet, cancels the loader's job and
 * dismisses the view.
 */
package app.place;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import analytics.Analytics;
import app.transit.simple.PlaceLocation;
import app.map.RouteMapFragment;
import calnetro.VehiclePositionPlace;
import app.transit.data.Item;
import app.transit.data.StopGroup;
import base.MapController;
import geo.PlaceUtils;

import androidx.fragment.app.FragmentActivity;
import java.util.Collections;

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import transit.model.Place;
import transit.model.Stop;


public final class PlaceMenuPresenter implements androidx.appcompat.view.ActionMode.Callback {
    /**
     * The field is typed as MapController but cast to PlaceMenuView in the callbacks, so the
     * object passed in must implement both types.
     */
    public final MapController view;
    /**
     * Holds the live action mode between onCreateActionMode and onDestroyActionMode and is null
     * outside that span, which onPlaceLoaded checks before retitling.
     */
    public androidx.appcompat.view.ActionMode menu;
    public final String regionId;
    public Place place;
    /**
     * Replaced on each loadDetails call; its scope owns the lookup coroutines that
     * onDestroyActionMode cancels.
     */
    public PlaceInfoLoader loader;

    /**
     * Parcels only the place, and the constructor taking these args then runs loadDetails on it
     * again.
     */
    public static final class PlaceArgs implements Parcelable {
        public static final Parcelable.Creator<PlaceArgs> CREATOR = new Parcelable.Creator() {
            @Override // android.os.Parcelable.Creator
            public final PlaceArgs createFromParcel(Parcel parcel) {
                PlaceArgs placeArgs = new PlaceArgs();
                // Reading with Place's class loader lets the concrete Place subtype written by
                // writeToParcel be rebuilt.
                placeArgs.place = (Place) parcel.readParcelable(Place.class.getClassLoader());
                return placeArgs;
            }

            @Override // android.os.Parcelable.Creator
            public final PlaceArgs[] newArray(int size) {
                return new PlaceArgs[size];
            }
        };
        public Place place;

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(this.place, flags);
        }
    }

    public interface PlaceMenuView {
        void openPlace(Place place);

        void closeSheet();

        FragmentActivity getActivity();

        void showPlaceOnMap(Place place, boolean unresolved);

        void dismiss();
    }

    /**
     * loadDetails runs last in each constructor because it reads place, regionId and view.
     */
    public PlaceMenuPresenter(PlaceMenuView placeMenuView, String regionId, PlaceArgs placeArgs) {
        this.view = (MapController) placeMenuView;
        this.regionId = regionId;
        this.place = placeArgs.place;
        loadDetails();
    }

    public PlaceMenuPresenter(PlaceMenuView placeMenuView, String regionId, String name) {
        this.view = (MapController) placeMenuView;
        this.regionId = regionId;
        // Only a name is known here, and loadDetails tests the zero coordinates with
        // PlaceUtils.isValid before choosing a lookup by that name.
        this.place = new PlaceLocation(0.0d, 0.0d, name, null);
        loadDetails();
    }

    public PlaceMenuPresenter(PlaceMenuView placeMenuView, String regionId, double latitude, double longitude) {
        this.view = (MapController) placeMenuView;
        this.regionId = regionId;
        this.place = new PlaceLocation(latitude, longitude, null, null);
        loadDetails();
    }

    public PlaceMenuPresenter(PlaceMenuView placeMenuView, String regionId, Stop stop) {
        this.view = (MapController) placeMenuView;
        this.regionId = regionId;
        this.place = stop;
        loadDetails();
    }

    public PlaceMenuPresenter(PlaceMenuView placeMenuView, String regionId, StopGroup stopGroup) {
        this.view = (MapController) placeMenuView;
        this.regionId = regionId;
        this.place = stopGroup;
        loadDetails();
    }

    /**
     * This overload and the next take RouteMapFragment directly, yet the callbacks still cast it
     * to PlaceMenuView.
     */
    public PlaceMenuPresenter(RouteMapFragment routeMapFragment, String regionId, VehiclePositionPlace stopPoint) {
        this.view = routeMapFragment;
        this.regionId = regionId;
        this.place = stopPoint;
        loadDetails();
    }

    public PlaceMenuPresenter(RouteMapFragment routeMapFragment, String regionId, MobilityStation mobilityStation) {
        this.view = routeMapFragment;
        this.regionId = regionId;
        this.place = mobilityStation;
        loadDetails();
    }

    @Override
    public final boolean onCreateActionMode(androidx.appcompat.view.ActionMode actionMode, android.view.Menu menu) {
        this.menu = actionMode;
        // The title starts as the current place name, and onPlaceLoaded updates it when a lookup
        // finishes.
        actionMode.setTitle(this.place.getName());
        // The activity's inflater is used while the view still has an activity; otherwise the
        // action mode's own inflater is used.
        MapController view = this.view;
        (((PlaceMenuView) view).getActivity() != null
                ? ((PlaceMenuView) view).getActivity().getMenuInflater()
                : actionMode.getMenuInflater()).inflate(2131623942, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(androidx.appcompat.view.ActionMode actionMode) {
        this.menu = null;
        ((PlaceMenuView) this.view).closeSheet();
        // Cancels the job behind the loader's scope, which the lookups from loadDetails were
        // launched in.
        this.loader.scope.job.cancel(null);
        ((PlaceMenuView) this.view).dismiss();
    }

    @Override
    public final boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem menuItem) {
        FragmentActivity activity = ((PlaceMenuView) this.view).getActivity();
        // With no activity no screen can be switched, so the click is left unhandled.
        if (activity == null) {
            return false;
        }
        Analytics.INSTANCE.onMenuItemClick(activity, menuItem);
        int itemId = menuItem.getItemId();
        String regionId = this.regionId;
        Place place = this.place;
        // Each id opens another screen for the current place. The first id depends on the place's
        // type and does nothing for any other type.
        if (itemId == 2131296386) {
            if (place instanceof Stop) {
                // A single stop is wrapped as a one-element id list so it uses the same arguments
                // as a stop group.
                MainActivity.switchToView(activity, new MainRoutes.StopRouteArgs(regionId, Collections.singletonList(((Stop) place).getId()), null), null, false);
            } else if (place instanceof StopGroup) {
                MainActivity.switchToView(activity, new MainRoutes.StopRouteArgs(regionId, ((StopGroup) place).getStopIds(), null), null, false);
            } else if (place instanceof MobilityStation) {
                MainActivity.switchToView(activity, new MainRoutes.MobilityArgs(regionId, ((MobilityStation) place).getId()), null, false);
            }
        } else if (itemId == 2131296365) {
            MainActivity.switchToView(activity, new MainRoutes.NearbyArgs(regionId, "nearby", null, place), null, false);
        } else if (itemId == 2131296368) {
            // The two search items differ only in which place slot of SearchArgs receives the
            // place.
            MainActivity.switchToView(activity, new MainRoutes.SearchArgs(regionId, place, null, null, null, null), null, false);
        } else if (itemId == 2131296369) {
            MainActivity.switchToView(activity, new MainRoutes.SearchArgs(regionId, null, place, null, null, null), null, false);
        }
        // Returns false even after a click has been handled.
        return false;
    }

    @Override
    public final boolean onPrepareActionMode(androidx.appcompat.view.ActionMode actionMode, android.view.Menu menu) {
        MenuItem findItem = menu.findItem(2131296386);
        if (findItem != null) {
            Place place = this.place;
            // The first item is shown only for Item and MobilityStation places, the same two types
            // loadDetails returns early for.
            findItem.setVisible((place instanceof Item) || (place instanceof MobilityStation));
        }
        return true;
    }

    public final void loadDetails() {
        this.loader = new PlaceInfoLoader(this.regionId);
        // Items and mobility stations return before anything is drawn or looked up.
        boolean isItem = this.place instanceof Item;
        Place place = this.place;
        if (isItem || (place instanceof MobilityStation)) {
            return;
        }
        ((PlaceMenuView) this.view).showPlaceOnMap(place, !PlaceUtils.isValid(place) || !this.place.hasNonGeneratedName());
        // The place was drawn as unresolved when its coordinates are invalid or its name is
        // generated, and the checks below pick the lookup for each case.
        if (!PlaceUtils.isValid(this.place)) {
            // No usable coordinates: look the place up by its name
            String name = this.place.getName();
            PlaceInfoLoader placeInfoLoader = this.loader;
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // Runs on the IO dispatcher inside the loader's scope, so the cancel in
            // onDestroyActionMode reaches it.
            BuildersKt.launch(placeInfoLoader.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new PlaceInfoRequest(new PlaceInfoLoader.Requests.ByAddress(this, name), placeInfoLoader).run(continuation));
            return;
        }
        // Valid coordinates together with a real name need no lookup.
        if (this.place.hasNonGeneratedName()) {
            return;
        }
        // Valid coordinates but only a generated name: look the place up by its position
        Place place2 = this.place;
        PlaceInfoLoader placeInfoLoader2 = this.loader;
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(placeInfoLoader2.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new PlaceInfoRequest(new PlaceInfoLoader.Requests.ByPoint(this, place2), placeInfoLoader2).run(continuation));
    }

    /**
     * The place the loader found: it replaces the one shown, retitles the menu and is drawn as
     * resolved.
     */
    public final void onPlaceLoaded(Place place) {
        this.place = place;
        // menu is null before the action mode is created and after it is destroyed, and in that
        // case only the map is updated.
        if (this.menu != null) {
            this.menu.setTitle(place.getName());
        }
        ((PlaceMenuView) this.view).showPlaceOnMap(place, false);
    }
}
