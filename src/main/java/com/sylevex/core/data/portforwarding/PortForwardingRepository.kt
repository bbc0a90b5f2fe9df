/*
 * Wraps the port forwarding call in a cold flow that emits Loading, then the data source's Result.
 */
package com.sylevex.core.data.portforwarding

import com.sylevex.core.api.Result
import com.sylevex.core.model.PortForwardingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PortForwardingRepository(private val remoteDataSource: PortForwardingDataSource) {

    fun portForwarding(uuid: String?, username: String?, addOnStatus: String): Flow<Result<PortForwardingModel>> = flow {
        try {
            emit(Result.Loading)
            // A null uuid or username is sent as an empty string, and an empty uuid is then
            // rejected in callPortForwardingApi.
            emit(remoteDataSource.portForwarding(uuid ?: "", username ?: "", addOnStatus))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }

}
