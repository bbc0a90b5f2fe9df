/*
 * Sends in-app purchase details to the backend, either to register a new subscription or to
 * upgrade one, and returns the server's UserResponse wrapped in a Result. Each public method first
 * asks NetworkHandler whether the device is online. If it is not, the method returns an error with
 * a localized no-internet message and makes no request. When online, it gives ApiCallWrapper a
 * localized failure message and a lambda that builds the request map through ApiParams and calls
 * DialerApi.
 */
package com.sylevex.core.data.subscription

import android.content.Context
import apicall.ApiCallWrapper
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.UserResponse
import com.sylevex.core.util.toResult
import java.io.IOException
import network.NetworkHandler

/**
 * Holds no mutable state, and the Context is used only to resolve string resources, so calls do
 * not depend on each other's order.
 */
class InAppPurchaseRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {

    // Both register and upgrade go through the same backend endpoint.
    private suspend fun callNewRegisterSubscriptionApi(params: HashMap<String, Any>): Result<UserResponse> {
        return dialerApi.registerSubscription(params).toResult()
    }

    /**
     * Every field is passed through as given, and trialDays is not range-checked here.
     */
    suspend fun registerSubscription(
        deviceType: String,
        purchaseToken: String,
        skuId: String,
        packageName: String,
        productId: String,
        customerId: String,
        billingCycle: String,
        paymentMethod: String,
        transactionId: String,
        receipt: String,
        username: String,
        trialDays: Int
    ): Result<UserResponse> {
        // This check runs first, so an offline call never resolves the failure string, builds
        // params or reaches DialerApi.
        return if (networkHandler.isOnline()) {
            val errorString = context.getString(R.string.error_failed_to_register_subscription)

            // The params map is built inside the lambda, so it is created only when ApiCallWrapper
            // runs the call.
            ApiCallWrapper.execute(
                apiCall = {
                    val params = ApiParams.registerSubscriptionParams(
                        deviceType = deviceType,
                        purchaseToken = purchaseToken,
                        skuId = skuId,
                        packageName = packageName,
                        productId = productId,
                        customerId = customerId,
                        billingCycle = billingCycle,
                        paymentMethod = paymentMethod,
                        transactionId = transactionId,
                        receipt = receipt,
                        username = username,
                        trialDays = trialDays
                    )
                    callNewRegisterSubscriptionApi(params)
                },
                errorMessage = errorString
            )
        } else {
            // The message is the localized no-internet string rather than the failure string
            // passed to the wrapper.
            Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }

    /**
     * Takes the same twelve fields as registerSubscription and follows the same offline and
     * wrapper path.
     */
    suspend fun upgradeSubscription(
        deviceType: String,
        purchaseToken: String,
        skuId: String,
        packageName: String,
        productId: String,
        customerId: String,
        billingCycle: String,
        paymentMethod: String,
        transactionId: String,
        receipt: String,
        username: String,
        trialDays: Int
    ): Result<UserResponse> {
        return if (networkHandler.isOnline()) {
            val errorString = context.getString(R.string.error_failed_to_register_subscription)

            // The map comes from upgradeSubscriptionParams, but it is sent through the same helper
            // that registration uses.
            ApiCallWrapper.execute(
                apiCall = {
                    val params = ApiParams.upgradeSubscriptionParams(
                        deviceType = deviceType,
                        purchaseToken = purchaseToken,
                        skuId = skuId,
                        packageName = packageName,
                        productId = productId,
                        customerId = customerId,
                        billingCycle = billingCycle,
                        paymentMethod = paymentMethod,
                        transactionId = transactionId,
                        receipt = receipt,
                        username = username,
                        trialDays = trialDays
                    )
                    callNewRegisterSubscriptionApi(params)
                },
                errorMessage = errorString
            )
        } else {
            // Same offline result as registration, and no request is made.
            Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }
}
