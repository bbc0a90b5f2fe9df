/*
 * Defers one call to the billing service's k as a Callable. call() passes the stored API version,
 * sku, type and extras, plus the app's package name, and returns whatever k returns.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable {
    public final BillingFlowClient service;
    public final int apiVersion;
    public final String sku;
    public final String type;
    public final Bundle extras;

    public BuyIntentCallable(BillingFlowClient billingFlowClient, int apiVersion, String sku, String type, BillingState billingState, Bundle extras) {
        this.service = billingFlowClient;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
        // The service and context are read when call() runs, not at construction. A
        // RemoteException propagates to whoever runs it.
        BillingFlowClient billingFlowClient = this.service;
        return billingFlowClient.billingService.k(this.apiVersion, billingFlowClient.context.getPackageName(), this.sku, this.type, this.extras);
    }
}
