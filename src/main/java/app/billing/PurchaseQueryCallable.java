/*
 * Defers a call to the billing service's D with the app package name, type and token. Service and
 * context are read at call time, and a RemoteException propagates.
 */
package app.billing;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class PurchaseQueryCallable implements Callable {
    public final String type;
    public final BillingFlowClient service;
    public final String token;

    public PurchaseQueryCallable(BillingFlowClient billingFlowClient, String type, String token) {
        this.service = billingFlowClient;
        this.type = type;
        this.token = token;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingFlowClient billingFlowClient = this.service;
        return billingFlowClient.billingService.D(billingFlowClient.context.getPackageName(), this.type, this.token);
    }
}
