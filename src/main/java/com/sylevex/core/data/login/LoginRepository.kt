/*
 * Turns each remote lookup into a cold flow that emits Loading, then the data source's own Result,
 * or Result.Error when an Exception is thrown; no request runs until the flow is collected.
 */
package com.sylevex.core.data.login

import com.sylevex.core.api.Result
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.core.model.UserResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginRepository(
    private val remoteDataSource: LoginRemoteDataSource
){
    suspend fun getAccountInfo(deviceType: String, username: String): Flow<Result<AccountInfo>> = flow{
        try {
            // Loading goes out before the network call so collectors can show progress; a failure
            // still arrives after it.
            emit(Result.Loading)
            val result = remoteDataSource.getAccountInfo(deviceType, username)
            emit(result)
        }catch (e: Exception){
            emit(Result.Error(e))
        }

    }

    suspend fun getUserProfile(username: String, uuid: String): Flow<Result<UserProfileResponse>> = flow{
        try {
            emit(Result.Loading)
            val result = remoteDataSource.getUserProfile(username, uuid)
            emit(result)
        }catch (e: Exception){
            emit(Result.Error(e))
        }

    }

    suspend fun login(username: String, password: String): Flow<Result<UserResponse>> = flow {
        try {
            emit(Result.Loading)
            // The data source's Result, success or error, is emitted as is.
            val result = remoteDataSource.login(username, password)
            emit(result)
        }catch (e: Exception){
            emit(Result.Error(e))
        }
    }
}
