/*
 * Callback receiving a result object and a typed list of purchases.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onPurchasesResponse(com.android.billingclient.api.a_2 result, List<Purchase> purchases);
}
