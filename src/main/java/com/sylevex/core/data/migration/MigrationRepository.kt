/*
 * Wraps the remote migrate call in a cold flow that emits Loading first, then the data source's
 * Result, turning any thrown exception into an Error emission.
 */
package com.sylevex.core.data.migration

import com.sylevex.core.api.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MigrationRepository(
    private val remoteDataSource: MigrationRemoteDataSource,
) {
    fun migrateToFA(uuid: String): Flow<Result<Any>> =
        flow {
            try {
                emit(Result.Loading)

                // Emit Data State
                emit(remoteDataSource.migrateToFA(uuid))
            } catch (ex: Exception) {
                // Emit Exception Data
                emit(Result.Error(ex))
            }
        }
}
