/*
 * Wraps two remote subscription calls, registration and upgrade, as cold flows that emit a Loading
 * state followed by one outcome. Each method passes its arguments unchanged to the matching remote
 * data source method and emits the Result it returns. An exception thrown upstream becomes a
 * Result.Error that carries only the original message.
 */
package com.sylevex.core.data.subscription

import com.sylevex.core.api.Result
import com.sylevex.core.model.UserResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class InAppPurchaseRepository(
    val remoteDataSource: InAppPurchaseRemoteDataSource,
) {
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
        trialDays: Int,
    ): Flow<Result<UserResponse>> =
        flow<Result<UserResponse>> {
            // Loading is emitted first so a collector can show progress before the network call
            // suspends. Nothing runs until the flow is collected.
            emit(com.sylevex.core.api.Result.Loading)
            // If this call throws, the catch below emits Result.Error after Loading. The original
            // exception type and stack trace are lost.
            emit(
                remoteDataSource.registerSubscription(
                    deviceType,
                    purchaseToken,
                    skuId,
                    packageName,
                    productId,
                    customerId,
                    billingCycle,
                    paymentMethod,
                    transactionId,
                    receipt,
                    username,
                    trialDays,
                )
            )
        }
            .catch { e -> emit(Result.Error(Exception(e.message))) }

    /**
     * Follows the same sequence as registration but calls the upgrade method. Most parameters are
     * Strings, so swapping them in the call would still compile.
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
        trialDays: Int,
    ): Flow<Result<UserResponse>> =
        flow<Result<UserResponse>> {
            emit(com.sylevex.core.api.Result.Loading)
            emit(
                remoteDataSource.upgradeSubscription(
                    deviceType,
                    purchaseToken,
                    skuId,
                    packageName,
                    productId,
                    customerId,
                    billingCycle,
                    paymentMethod,
                    transactionId,
                    receipt,
                    username,
                    trialDays,
                )
            )
        }
            .catch { e -> emit(Result.Error(Exception(e.message))) }
}
