/*
 * Callback receiving a result object and a raw list of purchase-history entries.
 */
package app.billing;

import java.util.ArrayList;

@Deprecated
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(com.android.billingclient.api.a_2 result, ArrayList purchaseHistory);
}
