/*
 * Runs one of two jobs, chosen by the taskType that each constructor fixes. Type 0 posts a
 * callback to the listener on the holder's main handler. Unless the request status is 2, it also
 * builds a presenter from the cached form resources, the same way ConsentFormLoader.loadForm does,
 * marks it cached and posts it to the main thread. Type 1 handles a measurement event. It may
 * rename a campaign event; then, if an evaluator is configured for the target's package, that
 * evaluator can keep, edit or add events before each resulting event goes to Event.processEvent.
 */
package consent;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.ds;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.z_2;

import java.util.ArrayList;
import java.util.HashMap;

import inject.InstanceFactory;
import listeners.ConsentInfoUpdateListener;
import measurement.AppMeasurement;
import measurement.ConditionalProperty;
import measurement.ConfigStore;
import measurement.Event;
import measurement.EventData;
import measurement.EventParams;
import measurement.Helper;
import measurement.LogChannel;
import measurement.Logger;
import measurement.Target;
import names.Names;
import results.RequestState;
import settings.FormSettings;
import tasks.CallbackRunnable;
import views.ViewFactory;

public final class ConsentFormTask implements Runnable {
    /**
     * 0 selects the form-caching path and any other value the event path; only the two
     * constructors set it.
     */
    public final int taskType;
    /**
     * argument, helper and source are untyped because their types depend on taskType: for type 0 a
     * ConsentFormHolder, ConsentInfoUpdateListener and RequestState; for type 1 an EventData,
     * Target and Event.
     */
    public final Object argument;
    public final Object helper;
    public final Object source;
    
    public ConsentFormTask(final ConsentFormHolder argument, final ConsentInfoUpdateListener helper, final RequestState source) {
        this.taskType = 0;
        this.argument = argument;
        this.helper = helper;
        this.source = source;
    }
    
    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                final ConsentFormHolder holder = (ConsentFormHolder)this.argument;
                final ConsentInfoUpdateListener listener = (ConsentInfoUpdateListener)this.helper;
                // The listener callback is posted before any form work, so it is queued whatever
                // the request status and whether or not resources are cached.
                holder.mainHandler.post(new CallbackRunnable(1, listener));
                // Status 2 skips form preloading entirely; every other status tries to build and
                // cache a presenter.
                if (((RequestState)this.source).status != 2) {
                    final ConsentFormLoader loader = holder.formLoader;
                    final ConsentResources resources = (ConsentResources)loader.cachedForm.get();
                    if (resources == null) {
                        // Missing resources are only logged; the listener callback posted above is
                        // not affected.
                        Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
                    }
                    else {
                        // Builds the same provider graph as ConsentFormLoader.loadForm, including
                        // the presenter delegate that the bridge factory receives before
                        // presenterProvider exists.
                        final ConsentComponent component = ((ConsentFormBuilder)loader.provider.get()).component;
                        final InstanceFactory applicationFactory = component.applicationFactory;
                        final ConsentProvider viewProvider = ConsentProvider.memoize(new ViewFactory(applicationFactory));
                        final InstanceFactory resourcesFactory = new InstanceFactory(resources);
                        final DelegateProvider presenterDelegate = new DelegateProvider();
                        final InstanceFactory sharedFactory = component.applicationFactory;
                        final ConsentProvider bridgeInput = component.bridgeInputProvider;
                        final FormSettings formSettings = component.formSettings;
                        final ConsentProvider sharedProvider = component.sharedProvider;
                        final FormBridgeFactory bridgeFactory = new FormBridgeFactory(sharedFactory, viewProvider, bridgeInput, formSettings, presenterDelegate, sharedProvider);
                        final ds bridge = new ds(viewProvider, bridgeFactory);
                        final ConsentProvider presenterInput = component.presenterInputProvider;
                        final ConsentProvider presenterProvider = ConsentProvider.memoize(new ConsentFormPresenterFactory(sharedFactory, presenterInput, viewProvider, sharedProvider, resourcesFactory, bridge));
                        if ((ConsentProvider)presenterDelegate.delegate != null) {
                            throw new IllegalStateException();
                        }
                        presenterDelegate.delegate = presenterProvider;
                        final ConsentFormPresenter presenter = (ConsentFormPresenter)presenterDelegate.create();
                        // isCached is set before the presenter is posted, so the flag is already
                        // true when the ConsentRunnable runs on the main handler.
                        presenter.isCached = true;
                        ConsentMainThread.handler.post(new ConsentRunnable(loader, 0, presenter));
                    }
                }
                return;
            }
            default: {
                final Event event = (Event)this.source;
                EventData data = (EventData)this.argument;
                // An event named _cmp whose _cis parameter is "referrer broadcast" or "referrer
                // API" is logged as filtered and replaced by a copy named _cmpx with the same
                // params, origin and timestamp. All later steps use this possibly renamed data.
                final boolean isCampaign = "_cmp".equals(data.name);
                final AppMeasurement service = event.service;
                if (isCampaign) {
                    final EventParams params = data.params;
                    if (params != null) {
                        final BaseBundle bundle = params.bundle;
                        // An empty bundle is skipped, so the _cis lookup only runs when parameters
                        // exist.
                        if (bundle.size() != 0) {
                            final String campaignSource = bundle.getString("_cis");
                            if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                                final Logger logger = service.logger();
                                final String description = data.toString();
                                logger.debug.log(description, "Event has been filtered ");
                                final String origin = data.origin;
                                final long timestamp = data.timestamp;
                                final EventParams originalParams = data.params;
                                data = new EventData("_cmpx", originalParams, origin, timestamp);
                            }
                        }
                    }
                }
                // Read after the possible rename, so for a filtered campaign event name is _cmpx,
                // not _cmp.
                final String name = data.name;
                final ConfigStore store = service.configStore;
                final Helper eventHelper = service.helper;
                AppMeasurement.checkInitialized(store);
                final Target target = (Target)this.helper;
                final String packageName = target.packageName;
                // An empty package name, a missing config, or a config whose u() returns 0 sends
                // the event unchanged to processEvent at the end.
                if (!TextUtils.isEmpty(packageName)) {
                    final l1_2 config = (l1_2)store.configs.get(packageName);
                    if (config != null && config.u() != 0) {
                        final LogChannel verbose = service.logger().verbose;
                        final String configKey = target.packageName;
                        verbose.log(configKey, "EES config found for");
                        final ConfigStore cacheStore = service.configStore;
                        AppMeasurement.checkInitialized(cacheStore);
                        z_2 evaluator;
                        if (TextUtils.isEmpty(configKey)) {
                            evaluator = null;
                        }
                        else {
                            evaluator = (z_2)cacheStore.evaluatorCache.get(configKey);
                        }
                        // Without a cached evaluator for this package, the event is processed
                        // unchanged.
                        if (evaluator == null) {
                            service.logger().verbose.log(configKey, "EES not loaded for");
                            event.processEvent(data, target);
                            return;
                        }
                        boolean applied;
                        try {
                            AppMeasurement.checkInitialized(eventHelper);
                            // The evaluator receives a map built from a copy of the event params.
                            // The name is passed through Names.mapName with the
                            // ConditionalProperty source and target tables, and the original name
                            // is kept when mapName returns null.
                            final HashMap map = Helper.toMap(data.params.copyBundle(), true);
                            final String mappedName = Names.mapName(name, ConditionalProperty.sourceNames, ConditionalProperty.targetNames);
                            final String eventName = mappedName == null ? name : mappedName;
                            applied = evaluator.b(new d_2(eventName, data.timestamp, map));
                        }
                        catch (W_2 e) {
                            final Logger logger = service.logger();
                            final String appId = target.appId;
                            logger.error.log(appId, name, "EES error. appId, eventName");
                            applied = false;
                        }
                        if (!applied) {
                            service.logger().verbose.log(name, "EES was not applied to event");
                            event.processEvent(data, target);
                            return;
                        }
                        // After a successful evaluation, the d and c values held in evaluator.c
                        // are compared. If they differ, an event built from d replaces the
                        // original; otherwise the original data is processed.
                        final c_2 state = evaluator.c;
                        final boolean unchanged = ((d_2)state.d).equals((d_2)state.c);
                        final c_2 result = evaluator.c;
                        if (!unchanged) {
                            service.logger().verbose.log(name, "EES edited event");
                            AppMeasurement.checkInitialized(eventHelper);
                            event.processEvent(Helper.toEvent((d_2)result.d), target);
                        }
                        else {
                            event.processEvent(data, target);
                        }
                        // Each d_2 in the b list is converted and processed after the main event,
                        // in list order, with the same target.
                        if (!evaluator.c.b.isEmpty()) {
                            for (final d_2 created : (ArrayList<d_2>)result.b) {
                                final Logger logger = service.logger();
                                final String createdName = created.a;
                                logger.verbose.log(createdName, "EES logging created event");
                                AppMeasurement.checkInitialized(eventHelper);
                                event.processEvent(Helper.toEvent(created), target);
                            }
                        }
                        return;
                    }
                }
                // Reached when there is no package name, or no config with a non-zero u() for it.
                event.processEvent(data, target);
                return;
            }
        }
    }
    
    public ConsentFormTask(final Event source, final EventData argument, final Target helper) {
        this.taskType = 1;
        this.argument = argument;
        this.helper = helper;
        this.source = source;
    }
}
