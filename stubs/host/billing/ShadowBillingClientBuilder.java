package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for Google Play's store, which can't be reached here: a Robolectric shadow of Play
 * Billing's {@code BillingClient.Builder} whose {@code build()} gives a {@link StoreBillingClient}
 * instead of the client that binds to the Play Store app. The rest of the builder is the library's.
 *
 * <p>Registered in src/test/resources/robolectric.properties ({@code shadows=}), which also
 * instruments com.android.billingclient.api ({@code instrumentedPackages=}).
 */
@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        // Builds even with no listener set, where Play Billing's build throws.
        return new StoreBillingClient(listener);
    }

    /** Each test starts with an unpaid user. */
    @Resetter
    public static void reset() {
        StoreBillingClient.forgetPurchasesForTests();
    }
}
