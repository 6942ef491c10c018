/*
 * Reports the stored consent status, gated by a flag that lock guards. While hasConsent is false,
 * getConsentStatus returns 0. Otherwise it reads the consent_status int from preferences, which
 * defaults to 0 when absent.
 */
package consent;

public final class ConsentStatusReader {
    public final ConsentFormHolder formHolder;
    public final ConsentFormLoader loaderFactory;
    public final ConsentPreferences preferences;
    public final Object lock;
    /**
     * Read under lock in getConsentStatus; while it is false the reported status is always 0,
     * whatever the preferences hold.
     */
    public boolean hasConsent;
    
    public ConsentStatusReader(final ConsentPreferences preferences, final ConsentFormHolder formHolder, final ConsentFormLoader loaderFactory) {
        this.lock = new Object();
        this.hasConsent = false;
        this.preferences = preferences;
        this.formHolder = formHolder;
        this.loaderFactory = loaderFactory;
    }
    
    public final int getConsentStatus() {
        final boolean hasConsent;
        synchronized (this.lock) {
            hasConsent = this.hasConsent;
        }
        int n;
        if (!hasConsent) {
            n = 0;
        }
        else {
            n = this.preferences.prefs.getInt("consent_status", 0);
        }
        return n;
    }
}
