package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Google Play's store (the client that {@link ShadowBillingClientBuilder} builds): it
 * connects, knows every product the app asks for (a made-up HUF price per product: one-time
 * products, donations, and subscriptions with one base-plan offer each), and answers unpaid: the
 * user owns nothing and a purchase flow never completes (the store reports it cancelled). Only a
 * test's own {@link #ownForTests} call gives the user a purchase; {@link #forgetPurchasesForTests} takes it away
 * again.
 */
public class StoreBillingClient extends BillingClient {
    static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    StoreBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the user owns a purchased, acknowledged product from now on. */
    public static void ownForTests(String productId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.test-" + productId)
                    .put("packageName", "hu.torsalor.menetrend")
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId)
                    .put("acknowledged", true);
            owned.add(new Purchase(json.toString(), ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For tests only: the user owns nothing again. Tests that bought something call it when done,
     * as the sandbox (and this list) outlives a test.
     */
    public static void forgetPurchasesForTests() {
        owned.clear();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The made-up price in HUF of a product the app asks for. */
    private static long price(String productId) {
        if (productId.startsWith("donation_")) return Long.parseLong(productId.substring(9));
        if (productId.startsWith("pro_golden")) return 19990;
        if (productId.startsWith("pro_yearly")) return 8990;
        if (productId.startsWith("pro_quarterly")) return 2490;
        if (productId.startsWith("pro_monthly")) return 990;
        return 2990;
    }

    private static String period(String productId) {
        if (productId.startsWith("pro_monthly")) return "P1M";
        if (productId.startsWith("pro_quarterly")) return "P3M";
        return "P1Y";
    }

    private static ProductDetails details(String productId, String type) throws JSONException {
        long micros = price(productId) * 1_000_000L;
        String formatted = "HUF\u00A0" + price(productId) + ".00";
        JSONObject json = new JSONObject()
                .put("productId", productId)
                .put("type", type)
                .put("title", productId + " (Menetrend)")
                .put("name", productId)
                .put("description", productId)
                .put("packageName", "hu.torsalor.menetrend");
        if (ProductType.SUBS.equals(type)) {
            JSONObject phase = new JSONObject()
                    .put("billingPeriod", period(productId))
                    .put("priceCurrencyCode", "HUF")
                    .put("formattedPrice", formatted)
                    .put("priceAmountMicros", micros)
                    .put("recurrenceMode", 1);
            json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject()
                    .put("basePlanId", productId.replace('_', '-'))
                    .put("offerIdToken", "offer-" + productId)
                    .put("offerTags", new JSONArray())
                    .put("pricingPhases", new JSONArray().put(phase))));
        } else {
            json.put("oneTimePurchaseOfferDetails", new JSONObject()
                    .put("formattedPrice", formatted)
                    .put("priceAmountMicros", micros)
                    .put("priceCurrencyCode", "HUF"));
        }
        // the library builds its details from the store's JSON only (package-private constructor)
        return ReflectionHelpers.callConstructor(ProductDetails.class,
                ClassParameter.from(String.class, json.toString()));
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            state = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * Every feature is reported supported, where Play answers FEATURE_NOT_SUPPORTED for features
     * the device's store lacks.
     */
    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        try {
            // the library's params have no public getters: zza() is the product list, a product's
            // zza() its id and zzb() its type
            @SuppressWarnings("unchecked")
            List<QueryProductDetailsParams.Product> products = (List<QueryProductDetailsParams.Product>) (List<?>) params.zza();
            for (QueryProductDetailsParams.Product product : products) {
                list.add(details(product.zza(), product.zzb()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            // The type is guessed from the product id, where Play keeps each purchase's own type.
            boolean subscription = purchase.getProducts().get(0).startsWith("pro_")
                    && !purchase.getProducts().get(0).equals("pro_sub_contributor");
            // zza() is the params' product type (no public getter)
            if (subscription == ProductType.SUBS.equals(params.zza())) list.add(purchase);
        }
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), l);
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        // Always empty, even after ownForTests, where Play's history holds the user's purchases.
        main.post(() -> l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener l) {
        main.post(() -> l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    /** The flow starts, and the user leaves it without paying. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        // Answers OK and changes no purchase, where Play marks the purchase acknowledged.
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        // The purchase stays in the owned list, where Play consumes it so it can be bought again.
        main.post(() -> l.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken()));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        // Always unsupported, where Play still answers SKU details.
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null));
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        main.post(() -> l.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)));
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        main.post(() -> l.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null));
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        main.post(() -> l.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)));
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        main.post(() -> l.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null));
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        main.post(() -> l.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null));
    }
}
