package app.billing

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/** The app's Play Billing client, created once by App and shared with the screens that sell plans. */
class BillingClientLifecycle(private val context: Context) : DefaultLifecycleObserver, PurchasesUpdatedListener,
    BillingClientStateListener {
    lateinit var billingClient: BillingClient

    /** The SKU of the purchase being launched. */
    var skuName = ""

    /** The store's purchases as the screens show them. */
    val billingState = MutableLiveData<List<Any>>()

    fun create() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) = Unit

    override fun onBillingServiceDisconnected() = Unit

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) = Unit
}
