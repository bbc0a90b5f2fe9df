package app.billing2

import app.analytics.event.PurchaseEvent
import app.billing.BillingState
import app.billing.BuyIntentCallable
import app.billing.LegacyBuyIntentCallable
import app.billing.PurchasesReceiver
import app.databinding.ScrollContentBinding
import app.devices.DeviceListAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.login2.LoginEffect
import app.logging.BillingLogEvents
import app.protocol.settings.ClickAction
import app.ui.callbacks.ActionCallback
import hilt.DialogClickListener
import views.ViewUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.p_2
import com.sylevex.core.api.Result
import com.sylevex.core.model.OtherDevice
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.auth.signup.inapppurchase.SignUpResult
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.locations.ui.cities.CitiesFragment
import com.sylevex.ui.locations.ui.search.SearchFragment
import com.sylevex.ui.locations.ui.search.SearchViewModel
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// kind selects which screen this observer serves; target is that screen.
class ResultObserver(
    val kind: Int,
    val target: Any,
) : Observer<Any?> {
    /**
     * kind selects the branch, and each branch casts value and target to the types that kind
     * expects. A mismatched pair fails with ClassCastException. Any kind outside 0 to 4 is handled
     * as the search screen.
     */
    override fun onChanged(value: Any?) {
        val result = value
        when (kind) {
            0 -> {
                val devicesResult = result as Result<List<OtherDevice>>?
                val activity = target as SetUpDevicesActivity
                // Loading shows the loading state while success and error clear it. An error
                // leaves the current adapter in place.
                when (devicesResult) {
                    is Result.Success -> {
                        val devices = devicesResult.data
                        activity.setLoading(false)
                        // A non-zero titleRes is resolved to its string and passed as the first
                        // copy argument. A titleRes of 0 keeps the device unchanged.
                        val titledDevices = devices.map { if (it.titleRes != 0) it.copy(activity.getString(it.titleRes)) else it }
                        val binding = activity.binding
                        val callback = ActionCallback(2, activity)
                        val adapter = DeviceListAdapter(activity, titledDevices, callback)
                        (binding.mRecyclerView as RecyclerView).setAdapter(adapter)
                    }
                    is Result.Error -> {
                        activity.setLoading(false)
                    }
                    is Result.Loading -> {
                        activity.setLoading(true)
                    }
                    else -> {}
                }
            }
            1 -> {
                val launchRequest = result as Pair<*, *>?
                val authActivity = target as AuthActivity
                // A null pair is ignored, so no launch and no event happen.
                if (launchRequest != null) {
                    val billingClientLifecycle = authActivity.billingClientLifecycle
                    val params = launchRequest.first as BillingState
                    val skuName = launchRequest.second as String
                    // skuName is stored before launching, so the StartEvent below names the SKU
                    // requested by this pair.
                    billingClientLifecycle.skuName = skuName
                    val billingClient = billingClientLifecycle.billingClient
                    val activity: Activity = authActivity
                    // Starts the purchase flow for the first SKU; failures are logged and handed to the client.
                    val launchResult: BillingResult = run launch@{
                        // A purchases listener must be registered on the receiver. Without one,
                        // the else branch returns a failure that is logged but never passed to
                        // deliverResult.
                        if (billingClient.broadcastManager != null && (billingClient.broadcastManager.receiver as PurchasesReceiver).listener != null) {
                            if (!billingClient.isReady()) {
                                val failure = b_2.i
                                billingClient.logger.log(BillingLogEvents.failure(2, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            val skuDetailsList = ArrayList<SkuDetails>()
                            skuDetailsList.addAll(params.skuDetailsList)
                            val productParamsList = params.productParamsList
                            val skuIterator = skuDetailsList.iterator()
                            // Only the first SKU and the first product params are taken here. An
                            // empty skuDetailsList ends in a thrown NullPointerException rather
                            // than a returned BillingResult.
                            val details = if (skuIterator.hasNext()) skuIterator.next() else null
                            val productIterator = productParamsList.iterator()
                            val firstProductParams = (if (productIterator.hasNext()) productIterator.next() else null) as BillingState.ProductParams?
                            if (details == null) {
                                throw NullPointerException()
                            }
                            val sku = details.b.optString("productId")
                            val skuType = details.type
                            // Each capability check returns its own failure with a distinct log
                            // code (9, 18, 19, 20), and the first unmet one wins.
                            if (skuType == "subs" && !billingClient.subscriptionsSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.k
                                billingClient.logger.log(BillingLogEvents.failure(9, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            params.subscriptionUpdateParams!!
                            if (params.hasExtraParams && !billingClient.extraParamsSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.f
                                billingClient.logger.log(BillingLogEvents.failure(18, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            // Extra SKUs are sent as additionalSkus, so more than one SKU needs
                            // multiSkuSupported.
                            if (skuDetailsList.size > 1 && !billingClient.multiSkuSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.l
                                billingClient.logger.log(BillingLogEvents.failure(19, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            if (!productParamsList.isEmpty() && !billingClient.productDetailsSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.n
                                billingClient.logger.log(BillingLogEvents.failure(20, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            val future: Future<*>?
                            val failureReason: Int
                            // Only the extraParamsSupported path sends the bundle. The legacy
                            // callable receives just the sku and its type.
                            if (billingClient.extraParamsSupported) {
                                val pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled
                                val alternativeBillingEnabled = billingClient.alternativeBillingEnabled
                                val libraryVersion = billingClient.libraryVersion
                                val bundle = Bundle()
                                bundle.putString("playBillingLibraryVersion", libraryVersion)
                                params.subscriptionUpdateParams!!
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountId", null)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("obfuscatedProfileId", null)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList<String?>(null)))
                                }
                                params.subscriptionUpdateParams!!
                                if (!TextUtils.isEmpty(null)) {
                                    params.subscriptionUpdateParams!!
                                    bundle.putString("oldSkuPurchaseToken", null)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null)
                                }
                                params.subscriptionUpdateParams!!
                                if (!TextUtils.isEmpty(null)) {
                                    params.subscriptionUpdateParams!!
                                    bundle.putString("originalExternalTransactionId", null)
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null)
                                }
                                if (pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true)
                                }
                                if (alternativeBillingEnabled) {
                                    bundle.putBoolean("enableAlternativeBilling", true)
                                }
                                // The offer lists get one entry per SKU, even when a value is
                                // empty or zero, so their indexes match skuDetailsList. Each list
                                // is attached only when at least one entry is non-empty or
                                // non-zero. For example, with two SKUs where only the second has
                                // offer_id "x", SKU_OFFER_ID_LIST is ["", "x"].
                                if (!skuDetailsList.isEmpty()) {
                                    val skuDetailsTokens = ArrayList<String>()
                                    val offerIdTokens = ArrayList<String>()
                                    val offerIds = ArrayList<String>()
                                    val offerTypes = ArrayList<Int>()
                                    val serializedDocIds = ArrayList<String>()
                                    var hasOfferIdToken = false
                                    var hasOfferId = false
                                    var hasOfferType = false
                                    var hasSerializedDocId = false
                                    for (skuDetails in skuDetailsList) {
                                        if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"))
                                        }
                                        val json: JSONObject = skuDetails.b
                                        // The camelCase key is read first and the snake_case key
                                        // is only a fallback, so a SKU carrying both sends the
                                        // camelCase value.
                                        var offerIdToken = json.optString("offerIdToken")
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = json.optString("offer_id_token")
                                        }
                                        val offerId = skuDetails.b.optString("offer_id")
                                        val offerType = skuDetails.b.optInt("offer_type")
                                        val serializedDocId = skuDetails.b.optString("serializedDocid")
                                        offerIdTokens.add(offerIdToken)
                                        hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                                        offerIds.add(offerId)
                                        hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                                        offerTypes.add(offerType)
                                        hasOfferType = hasOfferType or (offerType != 0)
                                        hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                                        serializedDocIds.add(serializedDocId)
                                    }
                                    // skuDetailsTokens skips empty tokens, so unlike the offer
                                    // lists its indexes need not match skuDetailsList.
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                    }
                                    if (hasOfferIdToken) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                                    }
                                    if (hasOfferType) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                                    }
                                    if (hasSerializedDocId) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                    }
                                    // The first SKU travels as the sku argument of the callable,
                                    // so only indexes 1 and up go into additionalSkus and
                                    // additionalSkuTypes. Three SKUs give two entries in each.
                                    if (skuDetailsList.size > 1) {
                                        val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                                        val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                                        for (index in 1 until skuDetailsList.size) {
                                            additionalSkus.add(skuDetailsList[index].b.optString("productId"))
                                            additionalSkuTypes.add(skuDetailsList[index].type)
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                    }
                                } else {
                                    val additionalSkus = ArrayList<String>(productParamsList.C - 1)
                                    val additionalSkuTypes = ArrayList<String>(productParamsList.C - 1)
                                    val skuDetailsTokens = ArrayList<String>()
                                    val offerIdTokens = ArrayList<String>()
                                    val serializedDocIds = ArrayList<String>()
                                    if (productParamsList.C > 0) {
                                        productParamsList.get(0) as BillingState.ProductParams
                                        throw NullPointerException()
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                    }
                                    if (!serializedDocIds.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                    }
                                }
                                // This check has to follow the bundle build, because whether the
                                // offer token list is present depends on the per-SKU data gathered
                                // above.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokensSupported) {
                                    val failure = b_2.m
                                    billingClient.logger.log(BillingLogEvents.failure(21, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                val hasSkuPackageName: Boolean
                                // hasSkuPackageName decides whether API version 15 can be chosen
                                // below.
                                if (!TextUtils.isEmpty(details.b.optString("packageName"))) {
                                    bundle.putString("skuPackageName", details.b.optString("packageName"))
                                    hasSkuPackageName = true
                                } else {
                                    if (firstProductParams != null) {
                                        throw NullPointerException()
                                    }
                                    hasSkuPackageName = false
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null)
                                }
                                // PROXY_PACKAGE from the launching activity's intent is forwarded
                                // together with its installed versionName. If the package is not
                                // installed, the literal "package not found" is sent instead of
                                // failing the launch.
                                val launchIntent = activity.intent
                                if (launchIntent == null) {
                                    Log.isLoggable("BillingClient", 5)
                                } else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
                                    val proxyPackage = launchIntent.getStringExtra("PROXY_PACKAGE")
                                    bundle.putString("proxyPackage", proxyPackage)
                                    try {
                                        bundle.putString("proxyPackageVersion", billingClient.context.packageManager.getPackageInfo(proxyPackage!!, 0).versionName)
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        bundle.putString("proxyPackageVersion", "package not found")
                                    }
                                }
                                // The API version follows a fixed precedence: 17 when product
                                // details are supported and productParamsList is non-empty, else
                                // 15 when skuPackageNameSupported and a packageName was found,
                                // else 9 when pending purchases are enabled, else 6. For example,
                                // with no product params, a SKU packageName and
                                // skuPackageNameSupported true, the result is 15 even if pending
                                // purchases are enabled.
                                val apiVersion = if (billingClient.productDetailsSupported && !productParamsList.isEmpty()) 17
                                else if (billingClient.skuPackageNameSupported && hasSkuPackageName) 15
                                else if (billingClient.pendingPurchasesEnabled) 9 else 6
                                future = billingClient.executeAsync(BuyIntentCallable(billingClient, apiVersion, sku, skuType, params, bundle), 5000L, null, billingClient.uiThreadHandler)
                                failureReason = 78
                            } else {
                                future = billingClient.executeAsync(LegacyBuyIntentCallable(billingClient, sku, skuType), 5000L, null, billingClient.uiThreadHandler)
                                failureReason = 80
                            }
                            try {
                                // A null future becomes a failure logged with code 25 instead of
                                // being waited on.
                                if (future == null) {
                                    val failure = b_2.i
                                    billingClient.logger.log(BillingLogEvents.failure(25, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                // This blocks the calling thread for up to 5000 ms, on top of the
                                // 5000 ms timeout given to executeAsync.
                                val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                val responseCode = p_2.a("BillingClient", response)
                                val debugMessage = p_2.c("BillingClient", response)
                                if (responseCode != 0) {
                                    Log.isLoggable("BillingClient", 5)
                                    val failure = b_2.a(responseCode, debugMessage)
                                    // A non-null bundle with a non-zero code is logged as 23.
                                    // failureReason (78 for the bundle path, 80 for the legacy
                                    // path) is used only when the bundle is null.
                                    billingClient.logger.log(BillingLogEvents.failure(if (response != null) 23 else failureReason, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                // The buy PendingIntent is handed to ProxyBillingActivity through
                                // the BUY_INTENT extra rather than being started here.
                                val intent = Intent(activity, ProxyBillingActivity::class.java)
                                intent.putExtra("BUY_INTENT", response!!.getParcelable<PendingIntent>("BUY_INTENT"))
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Log.isLoggable("BillingClient", 5)
                                val failure: BillingResult
                                // Timeouts and cancellation are logged as 4 and any other
                                // exception as 5, and both are delivered to the client. The try
                                // also covers startActivity, so a launch failure ends here too.
                                if (e is TimeoutException || e is CancellationException) {
                                    failure = b_2.j
                                    billingClient.logger.log(BillingLogEvents.failure(4, 2, failure))
                                } else {
                                    failure = b_2.i
                                    billingClient.logger.log(BillingLogEvents.failure(5, 2, failure))
                                }
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            b_2.h
                        } else {
                            val failure = b_2.p
                            billingClient.logger.log(BillingLogEvents.failure(12, 2, failure))
                            failure
                        }
                    }
                    val responseCode = launchResult.responseCode
                    // StartEvent is posted only when the launch returned code 0. Every failure has
                    // already been logged inside the block.
                    if (responseCode == 0) {
                        val startedSku = billingClientLifecycle.skuName
                        val event = PurchaseEvent.StartEvent(startedSku)
                        billingClientLifecycle.purchaseEvents.setValue(event)
                    }
                }
            }
            2 -> {
                val signUpResult: SignUpResult? = result as SignUpResult?
                val fragment = target as Fragment
                if (signUpResult != null) {
                    when (signUpResult) {
                        is SignUpResult.Success -> {
                            val activity = fragment.activity
                            val intent = Intent(activity, DashboardActivity::class.java)
                            intent.flags = 67141632
                            fragment.startActivity(intent)
                            val activity2 = fragment.activity
                            // Finishing the host activity after starting the dashboard keeps the
                            // sign-up screen out of the back stack.
                            activity2?.finish()
                        }
                        is SignUpResult.Failure.ApiError -> {
                            // A null message is shown as an empty string.
                            val message = signUpResult.error ?: ""
                            // The dialog is shown only while the fragment is attached to an
                            // activity. Otherwise the error is dropped.
                            if (fragment.activity != null) {
                                val activity = fragment.activity
                                val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                                val string = fragment.getString(2132017989)
                                builder.setTitle(string)
                                builder.setMessage(message)
                                // Because the dialog cannot be cancelled, it can only be closed
                                // with one of the two buttons.
                                builder.setCancelable(false)
                                builder.setPositiveButton(fragment.getString(2132018317), DialogClickListener(5, fragment))
                                builder.setNegativeButton(fragment.getString(2132017427), ClickAction(3, fragment))
                                builder.create().show()
                            }
                        }
                    }
                }
            }
            3 -> {
                val effect = result as LoginEffect?
                val homeFragment = target as HomeFragment
                // Home and cities share handleLocationEffect, and only the final flag differs:
                // false here, true for cities.
                homeFragment.handleLocationEffect(effect, homeFragment.currentLocationList(), false)
            }
            4 -> {
                val effect = result as LoginEffect?
                val citiesFragment = target as CitiesFragment
                citiesFragment.handleLocationEffect(effect, citiesFragment.currentCityList(), true)
            }
            else -> {
                // This is a non-null cast, so a null value throws here. Navigate hides the list
                // and shows the scroll view, and any other effect does the reverse.
                val uiEffect = result as SearchViewModel.UiEffect
                val searchFragment = target as SearchFragment
                if (uiEffect is SearchViewModel.UiEffect.Navigate) {
                    // viewBinding is read again for each view and null is skipped, so an effect
                    // arriving without a view changes nothing.
                    val binding = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding != null) {
                        val list = binding.mList
                        if (list != null) ViewUtils.hide(list)
                    }
                    val binding2 = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding2 != null) {
                        val scroll = binding2.mScrollView
                        if (scroll != null) ViewUtils.show(scroll)
                    }
                } else {
                    val binding = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding != null) {
                        val list = binding.mList
                        if (list != null) ViewUtils.show(list)
                    }
                    val binding2 = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding2 != null) {
                        val scroll = binding2.mScrollView
                        if (scroll != null) ViewUtils.hide(scroll)
                    }
                }
            }
        }
    }
}
