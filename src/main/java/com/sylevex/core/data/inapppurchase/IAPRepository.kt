package com.sylevex.core.data.inapppurchase

import com.sylevex.core.api.Result
import com.sylevex.core.model.StorePlansResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Loads store plans from the remote source and keeps the last successful list in memory.
 */
class IAPRepository(
    private val remoteDataSource: IAPRemoteDataSource,
    private val localDataSource: IAPLocalDataSource
) {

    /**
     * This single instance's plans list is changed in place and stays empty until a remote call
     * succeeds.
     */
    private var cachedResponse = StorePlansResponse(ArrayList())

    /**
     * Emits the cached plans and returns true only when the list is non-empty; otherwise it emits
     * nothing and returns false.
     */
    private suspend fun FlowCollector<Result<StorePlansResponse>>.checkFromCache(): Boolean {
        if (cachedResponse.plans.isNotEmpty()) {
            emit(Result.Success(cachedResponse))
            return true
        }
        return false
    }

    /**
     * An empty local list produces no emission at all.
     */
    private suspend fun FlowCollector<Result<StorePlansResponse>>.checkLocalData() {
        val plans = localDataSource.getStorePlans()
        if (plans.plans.isNotEmpty()) {
            emit(Result.Success(StorePlansResponse(plans.plans)))
        }
    }

    /**
     * Always emits Loading first. Then it emits either the remote Success or an Error for a thrown
     * exception; a non-Success remote result falls back to the stored or bundled plans.
     */
    suspend fun getStorePlans(isTrial: Int): Flow<Result<StorePlansResponse>> = flow {

        emit(Result.Loading)
        try {
            val response = remoteDataSource.getStorePlans(isTrial)
            // Only a Success touches the cache; clearing before adding replaces the list, so
            // repeated calls never duplicate plans.
            if (response is Result.Success) {

                // Keep the latest plans in memory
                cachedResponse.plans.clear()
                cachedResponse.plans.addAll(response.data.plans)

                emit(response)
            } else {
                checkLocalData()
            }
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }


}
