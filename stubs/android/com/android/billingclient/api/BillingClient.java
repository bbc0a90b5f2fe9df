/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by Maven
 * Central): the members the app calls. There is no Play Store here: the connection sets up at once, the
 * store lists the products asked for (their ids and type only), and nothing can be bought, so the user is
 * unpaid. Only a test may set testPurchaseJson, to have a purchase flow end bought.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;

public abstract class BillingClient {
    /** Set by a test only: the store's JSON of the purchase a flow ends with. Null, the default: nothing is bought. */
    public static volatile String testPurchaseJson;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    /** There is no store to buy from: the flow does not start, and the listener hears that nothing was bought. */
    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    /** The products asked for, as the store lists them: id and type, no price. */
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    /** Nothing has been bought here: the store answers OK with no purchases. */
    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient() {
                private boolean ready;

                @Override
                public boolean isReady() {
                    return ready;
                }

                @Override
                public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
                    String bought = testPurchaseJson;
                    if (bought != null) {
                        BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
                        try {
                            if (listener != null) listener.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(bought, "")));
                        } catch (JSONException e) {
                            throw new IllegalArgumentException(e);
                        }
                        return ok;
                    }
                    BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No store on this device");
                    if (listener != null) listener.onPurchasesUpdated(result, null);
                    return result;
                }

                @Override
                public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
                    List<SkuDetails> details = new ArrayList<>();
                    try {
                        for (String sku : params.getSkusList()) {
                            details.add(new SkuDetails(new org.json.JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
                }

                @Override
                public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
                    responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
                }

                @Override
                public void startConnection(BillingClientStateListener stateListener) {
                    ready = true;
                    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
                }
            };
        }
    }
}
