// Play Billing's BillingClient.launchBillingFlow body as R8 inlined it into ResultObserver kind 1 (AuthActivity's
// purchase launch). Library internals, kept out of the build: the observer calls billingClient.launchBillingFlow.
package app.billing2

import app.billing.BuyIntentCallable
import app.billing.LegacyBuyIntentCallable
import app.billing.PurchasesReceiver
import app.logging.BillingLogEvents
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.p_2

                    /**
                     * The launch result is built inside a labelled run block, so each check can
                     * return early. Every failure inside the listener branch is logged as an event
                     * and delivered to the client before it is returned; a flow that gets as far
                     * as starting the proxy activity yields b_2.h.
                     */
                    val launchResult: BillingResult = run launch@{
                        // A launch goes ahead only when the broadcast manager exists and its
                        // PurchasesReceiver has a listener. Otherwise the else branch at the end
                        // returns b_2.p.
                        if (billingClient.broadcastManager != null && (billingClient.broadcastManager.receiver as PurchasesReceiver).listener != null) {
                            // A client that is not ready fails at once with b_2.i, and no request
                            // is built.
                            if (!billingClient.isReady()) {
                                val failure = b_2.i
                                billingClient.logger.log(BillingLogEvents.failure(2, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            // The SKU details are copied into a new list. Only the first SKU
                            // details and the first product params are read one by one here; the
                            // rest feed the additional-SKU lists further down.
                            val skuDetailsList = ArrayList<SkuDetails>()
                            skuDetailsList.addAll(params.skuDetailsList)
                            val productParamsList = params.productParamsList
                            val skuIterator = skuDetailsList.iterator()
                            val details = if (skuIterator.hasNext()) skuIterator.next() else null
                            val productIterator = productParamsList.iterator()
                            val firstProductParams = (if (productIterator.hasNext()) productIterator.next() else null) as BillingState.ProductParams?
                            if (details == null) {
                                throw NullPointerException()
                            }
                            // The item being bought is named by the first details' productId JSON
                            // field and its type. Both are passed to whichever buy-intent callable
                            // is used.
                            val sku = details.b.optString("productId")
                            val skuType = details.type
                            // A "subs" item on a client without subscription support fails with
                            // b_2.k.
                            if (skuType == "subs" && !billingClient.subscriptionsSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.k
                                billingClient.logger.log(BillingLogEvents.failure(9, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
                            // A null subscriptionUpdateParams throws NullPointerException at this
                            // point, before any further check runs.
                            params.subscriptionUpdateParams!!
                            // Each of these three checks (extra params, more than one SKU, product
                            // params) needs its own support flag on the client. They fail with
                            // b_2.f, b_2.l and b_2.n respectively, in that order.
                            if (params.hasExtraParams && !billingClient.extraParamsSupported) {
                                Log.isLoggable("BillingClient", 5)
                                val failure = b_2.f
                                billingClient.logger.log(BillingLogEvents.failure(18, 2, failure))
                                billingClient.deliverResult(failure)
                                return@launch failure
                            }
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
                            // There are two request paths. With extra-params support, a bundle is
                            // built and BuyIntentCallable gets an API version. Without it,
                            // LegacyBuyIntentCallable gets only the sku and type. failureReason
                            // holds this path's log code, which is used when a nonzero response
                            // comes with no bundle.
                            if (billingClient.extraParamsSupported) {
                                val pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled
                                val alternativeBillingEnabled = billingClient.alternativeBillingEnabled
                                val libraryVersion = billingClient.libraryVersion
                                val bundle = Bundle()
                                // The bundle always carries the library version. The
                                // pending-purchases and alternative-billing flags are put only
                                // when enabled, so their absence in the bundle means off.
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
                                // With SKU details present, the offer-token, offer-id, offer-type
                                // and doc-id lists each get one entry per SKU, even an empty one,
                                // so positions line up with the SKU order. Each list is put only
                                // if at least one entry is non-empty, or, for types, nonzero. For
                                // example, two SKUs with offer tokens "x" and none give
                                // SKU_OFFER_ID_TOKEN_LIST ["x", ""].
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
                                        // skuDetailsTokens is the exception: it keeps only
                                        // non-empty tokens, so its positions need not match the
                                        // SKUs.
                                        if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"))
                                        }
                                        val json: JSONObject = skuDetails.b
                                        var offerIdToken = json.optString("offerIdToken")
                                        // When the camel-case offerIdToken field is absent, the
                                        // snake-case offer_id_token field is read instead.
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
                                    // With several SKUs, the first is the main sku and every later
                                    // one goes into additionalSkus and additionalSkuTypes from
                                    // index 1. Three SKUs give two entries in each list.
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
                                    // On this path SKU_OFFER_ID_TOKEN_LIST is put even when it is
                                    // empty. That means the offer-token support check below always
                                    // applies here.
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
                                // A bundle that carries offer tokens needs offer-token support on
                                // the client, or the launch fails with b_2.m.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokensSupported) {
                                    val failure = b_2.m
                                    billingClient.logger.log(BillingLogEvents.failure(21, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                val hasSkuPackageName: Boolean
                                // The package name comes from the first SKU's details. When it is
                                // present, the bundle carries it and API version 15 becomes
                                // possible. When it is absent and product params were given,
                                // NullPointerException is thrown.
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
                                // A PROXY_PACKAGE extra on the launching activity's intent is
                                // passed on together with that package's version name. A package
                                // that is not installed is recorded as "package not found" rather
                                // than failing the launch.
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
                                // The API version is 17 when product details are supported and
                                // product params were given. Otherwise it is 15 when package names
                                // are supported and one was found, else 9 with pending purchases
                                // enabled, else 6. For example, no product params, no package name
                                // and pending purchases enabled give 9.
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
                                // If no future comes back, the launch fails with b_2.i under log
                                // code 25.
                                if (future == null) {
                                    val failure = b_2.i
                                    billingClient.logger.log(BillingLogEvents.failure(25, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                // This waits up to 5000 ms for the buy-intent bundle, blocking the
                                // calling thread.
                                val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                val responseCode = p_2.a("BillingClient", response)
                                val debugMessage = p_2.c("BillingClient", response)
                                // Any responseCode other than 0 becomes a failure built from that
                                // code and debugMessage. It is logged with code 23 when a bundle
                                // came back, or with the path's failureReason when the bundle was
                                // null.
                                if (responseCode != 0) {
                                    Log.isLoggable("BillingClient", 5)
                                    val failure = b_2.a(responseCode, debugMessage)
                                    billingClient.logger.log(BillingLogEvents.failure(if (response != null) 23 else failureReason, 2, failure))
                                    billingClient.deliverResult(failure)
                                    return@launch failure
                                }
                                // ProxyBillingActivity is started from the caller's activity with
                                // the BUY_INTENT PendingIntent from the response bundle.
                                val intent = Intent(activity, ProxyBillingActivity::class.java)
                                intent.putExtra("BUY_INTENT", response!!.getParcelable<PendingIntent>("BUY_INTENT"))
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Log.isLoggable("BillingClient", 5)
                                val failure: BillingResult
                                // A timeout or cancellation while waiting fails with b_2.j under
                                // log code 4. Any other exception fails with b_2.i under log code
                                // 5.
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
                            // Unlike the failures above, this one is logged but not delivered to
                            // the client.
                            val failure = b_2.p
                            billingClient.logger.log(BillingLogEvents.failure(12, 2, failure))
                            failure
                        }
                    }
