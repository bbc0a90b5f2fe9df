/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by Maven
 * Central): the members the app calls. There is no Play Store here: the connection sets up at once and
 * nothing has been bought, so the user is unpaid.
 */
package com.android.billingclient.api;

import android.content.Context;

public abstract class BillingClient {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public static final class BillingResponseCode {
        public static final int OK = 0;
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
                public void startConnection(BillingClientStateListener stateListener) {
                    ready = true;
                    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
                }
            };
        }
    }

    /** Nothing has been bought here: the listener hears an empty list at once. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new java.util.ArrayList<Purchase>());
    }
}
