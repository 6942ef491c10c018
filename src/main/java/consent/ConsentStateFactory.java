/*
 * Serves two uses through the same three Object fields, depending on which constructor ran. The
 * provider-based constructor supports create, which pulls preferences, a form holder and a loader
 * from their providers and builds a ConsentStatusReader from them. The view-based constructor
 * stores a RelativeLayout, ConsentHolder and ProgressBar instead. create casts the fields to
 * provider types, so it assumes the first constructor.
 */
package consent;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ui.ConsentHolder;

public final class ConsentStateFactory implements ObjectFactory {
    public final Object preferencesProvider;
    /**
     * After the provider constructor this field holds the FormHolderProvider, not a view.
     */
    public final Object progressBar;
    public final Object loaderProvider;
    
    public ConsentStateFactory(final ConsentProvider preferencesProvider, final FormHolderProvider progressBar, final ConsentProvider loaderProvider) {
        this.preferencesProvider = preferencesProvider;
        this.progressBar = progressBar;
        this.loaderProvider = loaderProvider;
    }
    
    @Override
    public Object create() {
        return new ConsentStatusReader((ConsentPreferences)((ConsentProvider)this.preferencesProvider).create(), ((FormHolderProvider)this.progressBar).create(), (ConsentFormLoader)((ConsentProvider)this.loaderProvider).create());
    }
    
    public ConsentStateFactory(final RelativeLayout preferencesProvider, final ConsentHolder loaderProvider, final ProgressBar progressBar) {
        this.preferencesProvider = preferencesProvider;
        this.loaderProvider = loaderProvider;
        this.progressBar = progressBar;
    }
}
