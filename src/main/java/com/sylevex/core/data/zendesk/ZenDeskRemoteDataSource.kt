/*
 * Sends support tickets to two backend endpoints through DialerApi. Each public method first
 * checks connectivity via NetworkHandler and, when offline, returns an error Result carrying the
 * localized no-internet message without touching the API. When online it builds the request map
 * with ApiParams, passes it to a private helper that calls DialerApi and converts the response
 * with toResult, and runs that helper inside ApiCallWrapper.execute with a fixed "Error occurred"
 * message.
 */
package com.sylevex.core.data.zendesk

import network.NetworkHandler
import apicall.ApiCallWrapper
import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.CreateTicketResponse
import com.sylevex.core.util.toResult
import java.io.IOException
import java.util.HashMap

/**
 * Context is used only to resolve the no-internet string resource for offline errors.
 */
class ZenDeskRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {


    private suspend fun callCreateTicketApi(params: HashMap<String, Any>): Result<CreateTicketResponse> {
        val uuid = params["uuid"]
        return dialerApi.createTicketInSupport(params).toResult()
    }

    /**
     * The uuid entry must be present as a non-empty String: a missing or non-String value fails
     * the cast, and an empty one makes require throw IllegalArgumentException before any request
     * is sent.
     */
    private suspend fun callCreateZendeskTicketApi(params: HashMap<String, Any>): Result<Any> {
        val uuid = params["uuid"] as String
        require(uuid.isNotEmpty()) { "uuid cannot be empty" }
        return dialerApi.createTicketInZendesk(params).toResult()
    }


    suspend fun createTicket(
        uuid: String,
        type: String,
        message: String
    ): Result<Any> {
        if (networkHandler.isNetworkAvailable()) {
            return ApiCallWrapper.execute({
                callCreateZendeskTicketApi(
                    ApiParams.zendeskApiParams(
                        uuid,
                        type,
                        message
                    )
                )
            }, "Error occurred")
        } else {
            // When offline, no params are built and ApiCallWrapper is never invoked.
            return Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }



    suspend fun createTicketSupport(
        message: String,
        clientId: String,
        subject: String,
        username: String,
        email: String,
        androidVersion: String,
        appVersion: String,
        deviceType: String,
        deviceModel: String
    ): Result<CreateTicketResponse> {
        if (networkHandler.isNetworkAvailable()) {
            return ApiCallWrapper.execute({
                callCreateTicketApi(
                    ApiParams.createTicketApiParams(
                        message,
                        clientId,
                        subject,
                        username,
                        email,
                        androidVersion,
                        appVersion,
                        deviceType,
                        deviceModel
                    )
                )
            }, "Error occurred")
        } else {
            return Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }

}
