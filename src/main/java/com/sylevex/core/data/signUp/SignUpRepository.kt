/*
 * Emits Loading and then the data source's Result from a cold Flow, so each collection starts its
 * own sign-up call.
 */
package com.sylevex.core.data.signUp

import com.sylevex.core.api.Result
import com.sylevex.core.model.SignUpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SignUpRepository internal constructor(private val remoteDataSource: SignUpRemoteDataSource) {
    fun signUp(email: String, isEmailVerified: Boolean): Flow<Result<SignUpResponse>> = flow {
        try {
            emit(Result.Loading)
            val response = remoteDataSource.signUp(email, isEmailVerified)
            emit(response)

        } catch (error: Exception) {
            // Exceptions from the data source are emitted as an Error instead of failing the
            // collector.
            emit(Result.Error(error))
        }
    }
}
