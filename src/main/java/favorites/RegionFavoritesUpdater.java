/*
 * Keeps each favorite of one region supplied with live transit data by sending a request for it
 * and repeating the request. dispatchRequest builds an arrivals or route-plan request by favorite
 * type and records it in requestsByKey. It then schedules message 1 to dispatch the same item
 * again after 15 seconds and enqueues the request on the region's router with this object as
 * callback. onResult turns the answer into the item's ResponseState and notifies the favorites
 * listeners at the item's index, and onComplete forgets the request. Only pending items are
 * dispatched.
 */
package favorites;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.favorites3.Favorite;
import app.favorites3.RouteFavorite;
import app.favorites3.StopFavorite;
import app.favorites3.TextFavorite;

import favoritesdata.FavoriteItem;
import favoritesdata.WrappedFavorites;

import hu.torsalor.menetrend.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import handler.MainHandler;

import app.feed.ids.StopId;

import requests.ArrivalsRequest;
import requests.RoutePlanRequest;
import requests.TransitRequest;

import config.ConfigManager;

import app.routing.RequestCallback;
import app.routing.RequestHandler;
import app.routing.RequestOptions;
import app.routing.TimeQuery;
import app.routing.TripPlanConfig;

import results.Result;
import results.RouteResult;
import results.SearchResult;
import results.SegmentsResult;

import app.api.RegionApi;

import prefs.store.AppPreferences;

import transit.model.Place;

import listeners.ListenerRegistry;

public final class RegionFavoritesUpdater implements RequestCallback<TransitRequest, Result>, MainHandler.Callback {
    /**
     * Used only for route-plan requests; arrivals requests are enqueued with null options.
     */
    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions(1, false);
    public final WrappedFavorites favorites;
    public final MainHandler handler;
    /**
     * Set by the first initPlanner call, so preferences are read and pending items requeued only
     * once.
     */
    public boolean initialized;
    /**
     * True only while cancelAll walks the key set, so onComplete leaves entries alone during that
     * walk; the map is cleared afterwards instead.
     */
    public boolean clearing;
    /**
     * Membership decides whether dispatchRequest sends anything, and so whether an item's
     * 15-second cycle keeps going.
     */
    public ArrayList pending = new ArrayList();
    /**
     * Null until initPlanner runs, so route-plan requests built before then carry null.
     */
    public TripPlanConfig planner;
    public final String regionId;
    public final RequestHandler router;

    public RegionFavoritesUpdater(String str, WrappedFavorites wrappedFavorites) {
        this.regionId = str;
        this.favorites = wrappedFavorites;
        this.handler = new MainHandler(this);
        LinkedHashMap linkedHashMap = RegionApi.instances;
        this.router = RegionApi.Companion.get(str).getChain();
    }

    /**
     * Cancels every in-flight request through the router. Delayed dispatch messages stay queued,
     * so pending items are sent again when those messages fire.
     */
    public void cancelAll() {
        this.clearing = true;
        HashMap hashMap = this.requestsByKey;
        for (TransitRequest transitRequest : (Set<TransitRequest>) hashMap.keySet()) {
            this.router.cancel(transitRequest);
        }
        this.clearing = false;
        hashMap.clear();
    }

    public void dispatchRequest(FavoriteItem favoriteItem) {
        ArrivalsRequest arrivalsRequest;
        RoutePlanRequest routePlanRequest;
        // An item that has left pending is dropped here, which ends its repeat cycle.
        if (!this.pending.contains(favoriteItem)) {
            return;
        }
        // Only items whose favorite reports isValid() go on to a request.
        if (!favoriteItem.favorite.isValid()) {
            return;
        }
        Favorite favorite = favoriteItem.favorite;
        int i = 1;
        boolean z = favorite instanceof StopFavorite;
        TransitRequest transitRequest = null;
        RequestOptions requestOptions = null;
        if (z) {
            StopFavorite stopFavorite = (StopFavorite) favorite;
            // Time is seconds since the epoch, narrowed to int.
            int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
            TimeQuery timeQuery = new TimeQuery(currentTimeMillis, 75600, 15, 40, 1, true);
            // Stop favorites ask for realtime data only when the region's features report it,
            // while route favorites below always ask for BOTH.
            ArrivalsRequest.RealtimeMode realtimeMode = ConfigManager.INSTANCE.getDataConfig().findRegion(this.regionId).getFeatures().getHasRealtimeData() ? ArrivalsRequest.RealtimeMode.YES : ArrivalsRequest.RealtimeMode.NO;
            ArrayList<StopId> arrayList = stopFavorite.getStopIds();
            transitRequest = new ArrivalsRequest(arrayList, null, timeQuery, realtimeMode, true);
        } else if (favorite instanceof RouteFavorite) {
            RouteFavorite routeFavorite = (RouteFavorite) favorite;
            int currentTimeMillis2 = (int) (System.currentTimeMillis() / 1000);
            TimeQuery timeQuery2 = new TimeQuery(currentTimeMillis2, 75600, 15, 40, 1, true);
            arrivalsRequest = new ArrivalsRequest(Collections.singletonList(routeFavorite.getStopId()), routeFavorite.getRouteIds(), timeQuery2, ArrivalsRequest.RealtimeMode.BOTH, true);
            transitRequest = arrivalsRequest;
        } else if (favorite instanceof TextFavorite) {
            TextFavorite textFavorite = (TextFavorite) favorite;
            Place place = textFavorite.origin;
            TextFavorite.RegionalMode mode = textFavorite.regionalMode;
            // The regional mode maps to the request's mode number: LocalOnly gives 1,
            // LocalAndRegional or null gives 2, and RegionalOnly gives 3. Any other value throws
            // AssertionError.
            if (mode == null) {
                i = 2;
            } else if (mode == TextFavorite.RegionalMode.LocalOnly) {
                i = 1;
            } else if (mode == TextFavorite.RegionalMode.LocalAndRegional) {
                i = 2;
            } else {
                if (mode != TextFavorite.RegionalMode.RegionalOnly) {
                    throw new AssertionError("Unexpected regional mode: " + mode);
                }
                i = 3;
            }
            routePlanRequest = new RoutePlanRequest(place, textFavorite.destination, System.currentTimeMillis() / 1000, i, this.planner);
            requestOptions = DEFAULT_OPTIONS;
            transitRequest = routePlanRequest;
        }
        // Favorites of any other type get no request and no scheduled repeat, so only
        // requeuePending sends them through here again.
        if (transitRequest != null) {
            // Keyed by the request object, so each dispatch adds an entry that onComplete removes.
            this.requestsByKey.put(transitRequest, favoriteItem);
            Handler handler = this.handler;
            // Dispatches the same favorite again after 15 seconds.
            handler.sendMessageDelayed(handler.obtainMessage(1, favoriteItem), 15000L);
            this.router.enqueue(transitRequest, this, requestOptions);
        }
    }

    public void findPending(Collection<FavoriteItem> collection) {
        for (FavoriteItem favoriteItem : collection) {
            // Scans the pending list up to the matching item.
            Iterator it = this.pending.iterator();
            while (it.hasNext() && ((FavoriteItem) it.next()) != favoriteItem) {
            }
        }
    }

    /**
     * Stops the given items' repeats, as only pending items are dispatched. WrappedFavorites
     * calls it when it drops items from its list.
     */
    public void removeItems(Collection<FavoriteItem> collection) {
        this.pending.removeAll(collection);
    }

    /**
     * Sends each pending item at once; dispatchRequest never changes pending, so the iterator
     * stays valid.
     */
    public void requeuePending() {
        Iterator it = this.pending.iterator();
        while (it.hasNext()) {
            dispatchRequest((FavoriteItem) it.next());
        }
    }

    public void initPlanner() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        AppPreferences appPreferences = App.getInstance().prefs;
        // Settings are stored as strings and parsed, with defaults of 600, 5.0 and 120. A stored
        // value that fails to parse throws NumberFormatException after initialized is already
        // true, which leaves planner null.
        int parseInt = Integer.parseInt(appPreferences.preferences.getString("planner_max_walk_distance", "600"));
        SharedPreferences sharedPreferences = appPreferences.preferences;
        float parseFloat = Float.parseFloat(sharedPreferences.getString("planner_walk_speed", "5.0"));
        int parseInt2 = Integer.parseInt(sharedPreferences.getString("planner_transfer_delay", "120"));
        // Accessible-only planning needs both wheelchair data for the region and the user's
        // preference.
        boolean z = ConfigManager.INSTANCE.getDataConfig().findRegion(this.regionId).getFeatures().getHasWheelchairData() && appPreferences.getBoolean("planner_accessible_only", false);
        this.planner = new TripPlanConfig(parseInt, parseFloat, parseInt2, z);
        requeuePending();
    }

    @Override
    public void handleMessage(Message message) {
        // Message 1 is the only kind sent here, and it carries the FavoriteItem to dispatch again.
        if (message.what == 1) {
            dispatchRequest((FavoriteItem) message.obj);
        }
    }

    @Override
    public void onComplete(TransitRequest transitRequest) {
        if (!this.clearing) {
            this.requestsByKey.remove(transitRequest);
        }
    }

    @Override
    public void onError(TransitRequest transitRequest, int i) {
        FavoriteItem favoriteItem = (FavoriteItem) this.requestsByKey.get(transitRequest);
    }

    @Override
    public void onResult(TransitRequest transitRequest, Result result) {
        FavoriteItem favoriteItem = (FavoriteItem) this.requestsByKey.get(transitRequest);
        if (favoriteItem == null) {
            return;
        }
        FavoriteItem.ResponseState responseState = favoriteItem.state;
        // Identity check: the same result object delivered again causes no update and no
        // notification.
        if (responseState == null || responseState.lastResponse != result) {
            boolean z = false;
            // z marks whether the result holds data. It is true for non-empty segments or routes,
            // and false for SearchResult and any other type.
            if (result instanceof SegmentsResult) {
                if (!((List) ((SegmentsResult) result).getSegments()).isEmpty()) {
                    z = true;
                }
            } else if (result instanceof RouteResult) {
                if (!((List) ((RouteResult) result).getRoutes()).isEmpty()) {
                    z = true;
                }
            } else if (result instanceof SearchResult) {
            }
            favoriteItem.state = new FavoriteItem.ResponseState(result, z);
            favoriteItem.title = null;
            WrappedFavorites wrappedFavorites = this.favorites;
            if (wrappedFavorites != null) {
                // An item no longer in the list, with index -1, keeps the new state but notifies
                // nobody.
                int indexOf = wrappedFavorites.items.indexOf(favoriteItem);
                if (indexOf != -1) {
                    ListenerRegistry listenerRegistry = wrappedFavorites.listeners;
                    // This is the same lock FavoritesObserver takes when registering the fragment,
                    // so iteration and registration cannot overlap.
                    synchronized ((ArrayList) listenerRegistry.target) {
                        Iterator it = ((ArrayList) listenerRegistry.target).iterator();
                        while (it.hasNext()) {
                            ((WrappedFavorites.FavoritesListener) it.next()).onPayloadChanged(indexOf, "PAYLOAD_UPDATE_DETAILS");
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each in-flight request to its item. As a field initializer it is set during
     * construction, even though it is declared last.
     */
    public final HashMap requestsByKey = new HashMap();
}
