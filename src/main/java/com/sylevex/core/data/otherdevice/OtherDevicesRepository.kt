package com.sylevex.core.data.otherdevice

import com.sylevex.core.api.Result
import com.sylevex.core.model.OtherDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OtherDevicesRepository
    (
    private val localDataSource: OtherDevicesLocalDataSource,
    private val remoteDataSource: OtherDeviceRemoteDataSource
) {

    private val cachedOtherDevices = ArrayList<OtherDevice>()

    private suspend fun checkFromCache(flowCollector: FlowCollector<Result<ArrayList<OtherDevice>>>): Boolean {
        return if (cachedOtherDevices.isEmpty()) {
            false
        } else {
            flowCollector.emit(Result.Success(ArrayList(cachedOtherDevices)))
            true
        }
    }

    private suspend fun getLocalDevices(flowCollector: FlowCollector<Result<ArrayList<OtherDevice>>>) {
        val response = try {
            localDataSource.getData()
        } catch (ex: Exception) {
            flowCollector.emit(Result.Error(ex))
            return
        }
        cachedOtherDevices.clear()
        cachedOtherDevices.addAll(response)
        flowCollector.emit(Result.Success(ArrayList(cachedOtherDevices)))
    }

    fun clearCache() {
        cachedOtherDevices.clear()
    }

    suspend fun getDevices(): Flow<Result<ArrayList<OtherDevice>>> = flow {
        // A copy of a non-empty cache is emitted and ends the flow, with no Loading and no remote
        // call. Only clearCache forces a fresh fetch.
        if (checkFromCache(this)) return@flow
        emit(Result.Loading)
        when (val response = remoteDataSource.getOtherDevices()) {
            is Result.Success -> {
                // The cache is refilled before saveData. If saving throws, the flow fails but the
                // cache already holds the new list.
                cachedOtherDevices.clear()
                cachedOtherDevices.addAll(response.data.devices)
                localDataSource.saveData(response.data.devices)
                emit(Result.Success(ArrayList(response.data.devices)))
            }
            is Result.Error -> {
                // On a remote error, fall back to stored devices. An empty store still emits
                // Success with an empty list.
                getLocalDevices(this)
            }
            // A Loading or RefreshTokenExpired result from the remote leaves the flow ending after
            // its own Loading.
            Result.Loading, Result.RefreshTokenExpired -> {}
        }
    }
}
