package billing.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.billing.BillingClientLifecycle
import app.lifecycle.SingleLiveEvent
import com.android.billingclient.api.BillingFlowParams

/** The sign-in screen's billing view model: a purchase to launch (its billing-flow parameters and SKU), a SKU whose subscription to show. */
class BillingViewModel(val billingClientLifecycle: BillingClientLifecycle) : ViewModel() {
    val status = SingleLiveEvent<Pair<Any, String>>()
    val errorMessage = SingleLiveEvent<String>()

    val mutableStatus get() = status
    val purchases = billingClientLifecycle.purchases
    val productDetails = billingClientLifecycle.skusWithSkuDetails
    val purchaseUpdates = billingClientLifecycle.purchaseUpdateEvent

    /**
     * Buys sku: a SKU already bought shows its subscription instead (errorMessage); otherwise the
     * purchase flow for the store's details of the SKU goes to the activity (status). Without
     * details from the store nothing happens.
     */
    fun purchase(activity: Activity, sku: String) {
        if (purchases.value?.any { it.products.firstOrNull() == sku } == true) {
            errorMessage.postValue(sku)
            return
        }
        val skuDetails = productDetails.value?.get(sku) ?: return
        status.postValue(Pair(BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build(), sku))
    }
}
