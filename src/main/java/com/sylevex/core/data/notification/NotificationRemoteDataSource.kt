/*
 * Sends push-token and notification requests through DialerApi, but only when the device is
 * connected. Each public suspend method first checks networkHandler.isConnected. When offline, it
 * returns a Result.Error that wraps an IOException with the connection_error text, and no request
 * is made. When online, it hands ApiCallWrapper.execute a lambda plus a string resource. The
 * lambda builds a parameter map with ApiParams and turns the DialerApi response into a Result with
 * toResult. The FCM and notification lambdas go through private helpers, which check map fields
 * before they call the endpoint.
 */
package com.sylevex.core.data.notification

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.util.toResult
import network.NetworkHandler
import apicall.ApiCallWrapper
import java.io.IOException

class NotificationRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {
    suspend fun registerPushToken(
        username: String,
        uuid: String,
        pushToken: String
    ): Result<Any> {
        // Unlike the FCM calls, the lambda calls DialerApi directly with no empty-value check.
        // Note that ApiParams receives pushToken first, then username and uuid, which is not the
        // order of this method's parameters.
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { dialerApi.registerPushToken(ApiParams.registerPushTokenParams(pushToken, username, uuid)).toResult() },
            context.getString(R.string.invalid_input_error)
        )
        else {
            // Connectivity is read once before the call, so a connection drop after this check is
            // not covered by this branch.
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    suspend fun createFcmPushToken(
        fcmToken: String,
        customerId: String
    ): Result<Any> {
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { callPushTokenApi(ApiParams.createFcmTokenParams(fcmToken, customerId)) },
            context.getString(R.string.invalid_input_error)
        )
        else {
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    suspend fun updateFcmPushToken(
        fcmToken: String,
        customerId: String
    ): Result<Any> {
        // Builds the same map as createFcmPushToken, so the same device_token check applies
        // through callUpdatePushTokenApi.
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { callUpdatePushTokenApi(ApiParams.createFcmTokenParams(fcmToken, customerId)) },
            context.getString(R.string.invalid_input_error)
        )
        else {
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    suspend fun deleteFcmPushToken(
        customerId: String
    ): Result<Any> {
        // Only customerId goes into the map, and callDeletePushTokenApi does no field check before
        // the request.
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { callDeletePushTokenApi(ApiParams.deleteFcmTokenParams(customerId)) },
            context.getString(R.string.invalid_input_error)
        )
        else {
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    suspend fun deleteNotification(
        username: String,
        uuid: String,
        notificationId: String
    ): Result<Any> {
        // The notification calls pass delete_successful or mark_as_read_successful to the wrapper,
        // where the token calls pass invalid_input_error.
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { callDeleteNotificationApi(ApiParams.deleteNotificationParams(username, uuid, notificationId)) },
            context.getString(R.string.delete_successful)
        )
        else {
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    suspend fun markNotificationAsRead(
        username: String,
        uuid: String,
        notificationId: String
    ): Result<Any> {
        return if (networkHandler.isConnected) ApiCallWrapper.execute(
            { callNotificationMarkAsReadApi(ApiParams.markNotificationAsReadParams(username, uuid, notificationId)) },
            context.getString(R.string.mark_as_read_successful)
        )
        else {
            Result.Error(IOException(context.getString(R.string.connection_error)))
        }
    }

    private suspend fun callPushTokenApi(params: HashMap<String, Any>): Result<Any> {
        // The cast throws if device_token is missing or is not a String. An empty token then fails
        // require with IllegalArgumentException. Both happen inside the lambda passed to
        // ApiCallWrapper.execute, before any request is sent.
        val deviceToken = params["device_token"] as String

        require(deviceToken.isNotEmpty()) { "Push Token cannot be empty" }

        return dialerApi.createPushToken(params).toResult()
    }

    private suspend fun callUpdatePushTokenApi(params: HashMap<String, Any>): Result<Any> {
        val deviceToken = params["device_token"] as String

        require(deviceToken.isNotEmpty()) { "Push Token cannot be empty" }

        return dialerApi.updatePushToken(params).toResult()
    }

    /**
     * Passes the map straight through, so an empty customerId still reaches the endpoint.
     */
    private suspend fun callDeletePushTokenApi(params: HashMap<String, Any>): Result<Any> {
        return dialerApi.deletePushToken(params).toResult()
    }

    private suspend fun callDeleteNotificationApi(
        params: HashMap<String, Any>,
    ): Result<Any> {
        // Same pattern as the token helpers, but keyed on uuid. A missing or empty uuid throws
        // before deleteNotification is called.
        val uuid = params["uuid"] as String
        require(uuid.isNotEmpty()) { "uuid cannot be empty" }
        return dialerApi.deleteNotification(params).toResult()
    }

    private suspend fun callNotificationMarkAsReadApi(
        params: HashMap<String, Any>,
    ): Result<Any> {
        // Identical uuid check to callDeleteNotificationApi, so the two endpoints reject the same
        // inputs.
        val uuid = params["uuid"] as String
        require(uuid.isNotEmpty()) { "uuid cannot be empty" }
        return dialerApi.markNotificationAsRead(params).toResult()
    }
}
