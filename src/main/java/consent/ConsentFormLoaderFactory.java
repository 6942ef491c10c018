/*
 * Creates a new ConsentFormLoader from the stored FormProvider on each create call. It first
 * checks with Checks.checkNotNull that the static ConsentMainThread.repository is set, so that
 * repository must be initialised before any loader is created.
 */
package consent;

import providers.FormProvider;
import util.Checks;

public final class ConsentFormLoaderFactory implements ObjectFactory {
    public final FormProvider provider;
    
    public ConsentFormLoaderFactory(final FormProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public final Object create() {
        final ConsentRepository repository = ConsentMainThread.repository;
        Checks.checkNotNull(repository);
        return new ConsentFormLoader(this.provider, repository);
    }
}
