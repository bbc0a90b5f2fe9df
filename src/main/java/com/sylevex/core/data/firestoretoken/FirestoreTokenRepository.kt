/*
 * Produces a token stream: Loading is emitted first, then the locally cached token if one exists,
 * and otherwise the remote result. A successful remote token is stored with an expiry derived from
 * its expiresIn before being emitted, and any exception becomes an Error emission.
 */
package com.sylevex.core.data.firestoretoken

import com.sylevex.core.api.Result
import com.sylevex.core.model.FirestoreToken
import com.sylevex.core.model.expireAt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class FirestoreTokenRepository(
    private val localDataSource: FirestoreTokenLocalDataSource,
    private val remoteDataSource: FirestoreTokenRemoteDataSource
) {

    // Emits the cached token if present; returns whether one was emitted.
    private suspend fun FlowCollector<Result<FirestoreToken>>.checkLocalData(): Boolean {
        val data = localDataSource.getFirestoreToken() ?: return false
        emit(Result.Success(data))

        return true
    }

    fun getFirestoreToken(uuid: String, username: String): Flow<Result<FirestoreToken>> = flow {
        try {
            emit(Result.Loading)

            // Returning here ends the flow, so the remote source is not called while a token is
            // cached.
            if (checkLocalData()) {
                return@flow
            }

            val response = remoteDataSource.getFirestoreToken(
                uuid,
                username
            )

            if (response is Result.Success) {
                // The stored copy goes through expireAt, but the emitted response is the
                // unmodified remote one.
                localDataSource.setFirestoreToken(expireAt(response.data, response.data.expiresIn))
            }
            emit(response)
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }
}
