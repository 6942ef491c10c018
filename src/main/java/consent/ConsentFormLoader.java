/*
 * Loads a consent form on the main thread from resources cached in cachedForm. loadForm builds a
 * fresh presenter graph from the component that the FormProvider supplies, then asks the presenter
 * to load the form. When nothing is cached, it reports to the error listener instead. The bridge
 * factory needs the presenter before the presenter provider exists, so it is given a
 * DelegateProvider that is bound afterwards.
 */
package consent;

import com.google.android.gms.internal.ads.ds;

import java.util.concurrent.atomic.AtomicReference;

import api.ConsentCallback;
import api.ConsentErrorListener;
import inject.InstanceFactory;
import providers.FormProvider;
import views.ViewFactory;

public final class ConsentFormLoader {
    public final FormProvider provider;
    /**
     * Starts null. loadForm and ConsentFormTask only read it, and both stop early when it is still
     * null.
     */
    public final AtomicReference cachedForm;
    public final AtomicReference pendingCallback;
    
    public ConsentFormLoader(final FormProvider provider, final ConsentRepository consentRepository) {
        this.cachedForm = new AtomicReference();
        this.pendingCallback = new AtomicReference();
        this.provider = provider;
    }
    
    public final void loadForm(final ConsentCallback consentCallback, final ConsentErrorListener consentErrorListener) {
        ConsentMainThread.checkMainThread();
        final ConsentResources consentResources = (ConsentResources)this.cachedForm.get();
        if (consentResources == null) {
            // With no cached resources the callback is never invoked; only the error listener
            // hears of the failure, with code 3.
            consentErrorListener.onFormLoadFailed(new ConsentException(3, "No available form can be built.").toError());
            return;
        }
        final ConsentComponent component = ((ConsentFormBuilder)this.provider.get()).component;
        final InstanceFactory applicationFactory = component.applicationFactory;
        // This single viewProvider is passed to the bridge factory, to ds and to the presenter
        // factory.
        final ConsentProvider viewProvider = ConsentProvider.memoize(new ViewFactory(applicationFactory));
        final InstanceFactory resourcesFactory = new InstanceFactory(consentResources);
        final DelegateProvider presenterDelegate = new DelegateProvider();
        final InstanceFactory sharedFactory = component.applicationFactory;
        final FormBridgeFactory bridgeFactory = new FormBridgeFactory(sharedFactory, viewProvider, component.bridgeInputProvider, component.formSettings, presenterDelegate, component.sharedProvider);
        final ConsentProvider sharedProvider = component.sharedProvider;
        final ds bridge = new ds(viewProvider, bridgeFactory);
        final ConsentProvider presenterProvider = ConsentProvider.memoize(new ConsentFormPresenterFactory(sharedFactory, component.presenterInputProvider, viewProvider, sharedProvider, resourcesFactory, bridge));
        // The presenter delegate may only be bound once.
        if ((ConsentProvider)presenterDelegate.delegate != null) {
            throw new IllegalStateException();
        }
        // The delegate must be assigned before create is called on the next line; calling create
        // first would find no delegate bound.
        presenterDelegate.delegate = presenterProvider;
        ((ConsentFormPresenter)presenterDelegate.create()).loadConsentFormTask(consentCallback, consentErrorListener);
    }
}
