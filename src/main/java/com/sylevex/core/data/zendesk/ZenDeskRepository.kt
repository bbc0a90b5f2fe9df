/*
 * Exposes the two ticket calls of ZenDeskRemoteDataSource as cold Flows for callers to collect.
 * Each flow emits Loading first, then the data source's Result, or an Error built from any
 * non-cancellation exception thrown by the call; nothing runs until the flow is collected.
 */
package com.sylevex.core.data.zendesk

import app.session.UserSessionManager
import com.sylevex.core.api.Result
import com.sylevex.core.model.CreateTicketResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ZenDeskRepository(
    private val userManager: UserSessionManager,
    private val zenDeskRemoteDataSource: ZenDeskRemoteDataSource
) {

    suspend fun createTicket(
        type: String,
        message: String
    ): Flow<Result<Any>> {
        return flow {
            emit(Result.Loading)

            val response = try {
                // With no logged-in user the uuid falls back to an empty string, which the data
                // source's require check rejects with IllegalArgumentException.
                zenDeskRemoteDataSource.createTicket(
                    userManager.getLoggedInUser()?.uuid ?: "",
                    type,
                    message,
                )
            } catch (e: CancellationException) {
                // Rethrowing lets coroutine cancellation keep propagating instead of being
                // reported as an Error result.
                throw e
            } catch (e: Exception) {
                emit(Result.Error(e))
                // Ends the flow here so the emit of response below is skipped after an error.
                return@flow
            }
            emit(response)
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
    ): Flow<Result<CreateTicketResponse>> {
        return flow {
            emit(Result.Loading)

            val response = try {
                zenDeskRemoteDataSource.createTicketSupport(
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
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emit(Result.Error(e))
                return@flow
            }
            emit(response)
        }
    }


}
