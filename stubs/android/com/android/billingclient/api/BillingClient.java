/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by Maven
 * Central): the members the app calls. There is no Play Store here: the connection sets up at once and
 * nothing has been bought, so the user is unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;

public abstract class BillingClient {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    /** There is no store to buy from: the flow does not start, and the listener hears that nothing was bought. */
    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    /** Nothing has been bought here: the store answers OK with no purchases. */
    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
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
                    BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No store on this device");
                    if (listener != null) listener.onPurchasesUpdated(result, null);
                    return result;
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
