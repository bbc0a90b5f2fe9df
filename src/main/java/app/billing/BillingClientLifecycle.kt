package app.billing

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import app.analytics.event.PurchaseEvent
import app.lifecycle.SingleLiveEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/** The app's Play Billing client, created once by App and shared with the screens that sell plans. */
class BillingClientLifecycle(private val context: Context) : DefaultLifecycleObserver, PurchasesUpdatedListener,
    BillingClientStateListener {
    lateinit var billingClient: BillingClient

    /** The SKU of the purchase being launched. */
    var skuName = ""

    /** The store's purchases as the screens show them. */
    val billingState = MutableLiveData<List<Any>>()

    /** The purchases the store holds for this user. */
    val purchases = MutableLiveData<List<Purchase>>()

    /** Purchases just made, one event per store update. */
    val purchaseUpdateEvent = SingleLiveEvent<List<Purchase>>()

    /** The store's details of each plan, by SKU. */
    val skusWithSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    /** A purchase flow's progress: started, bought, cancelled or failed. */
    val purchaseEvents = MutableLiveData<PurchaseEvent>()

    fun create() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) = Unit

    override fun onBillingServiceDisconnected() = Unit

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseUpdateEvent.postValue(purchases)
            processPurchases(purchases)
        } else {
            purchaseEvents.postValue(PurchaseEvent.CancelEvent(skuName))
        }
    }

    /** Asks the store for the details of skus (subscriptions); skusWithSkuDetails gets them by SKU. */
    fun querySkuDetails(skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                skusWithSkuDetails.postValue(skuDetailsList.orEmpty().associateBy { it.sku })
            }
        }
    }

    fun processPurchases(purchasesList: List<Purchase>) {
        purchases.postValue(purchasesList)
    }
}
