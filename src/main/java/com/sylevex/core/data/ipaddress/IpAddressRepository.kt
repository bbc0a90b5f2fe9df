/*
 * Combines the remote and local sources. Fetching asks the API, caches a successful address
 * locally and reports the outcome through a flow, while reading only checks the local copy.
 */
package com.sylevex.core.data.ipaddress

import com.sylevex.core.api.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IpAddressRepository(
    private val localDataSource: IpAddressLocalDataSource,
    private val remoteDataSource: IpAddressRemoteDataSource,
) {
    suspend fun fetchPublicIp(): Flow<Result<String>> = flow {
        try {
            when (val res = remoteDataSource.getIpAddress()) {
                is Result.Success -> {
                    // The address is saved before it is emitted, so a collector reacting to the
                    // success already sees the new value through getPublicIp.
                    localDataSource.saveIpAddress(res.data.ipAddress)
                    emit(Result.Success(res.data.ipAddress))
                }
                is Result.Error -> emit(res)
                else -> {}
            }
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }

    /**
     * Returns the cached or stored address with no network call.
     */
    fun getPublicIp(): String = localDataSource.getIpAddress()
}
