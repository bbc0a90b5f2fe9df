/*
 * Wraps each verification call in a cold Flow that emits Result.Loading, then the Result from the
 * remote data source; any exception thrown inside is emitted as Result.Error instead.
 */
package com.sylevex.core.data.verification

import com.sylevex.core.api.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class VerificationRepository(private val remoteDataSource: VerificationRemoteDataSource) {

    suspend fun resendCode(email: String): Flow<com.sylevex.core.api.Result<Any>> {
        return flow {
            try {
                emit(Result.Loading)
                // Nothing runs until the flow is collected, and each collection repeats the
                // request.
                val results = remoteDataSource.resendCode(email)
                emit(results)
            } catch (e: Exception) {
                emit(Result.Error(e))
            }
        }
    }

    suspend fun verifyEmail(email: String, code: String): Flow<com.sylevex.core.api.Result<Any>> {
        return flow {
            try {
                emit(Result.Loading)
                val results = remoteDataSource.verifyEmail(email, code)
                emit(results)
            } catch (e: Exception) {
                emit(Result.Error(e))
            }
        }
    }

}
