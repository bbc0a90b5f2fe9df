/*
 * Resolves the user's speed-test group as a flow that emits at most one result, preferring a group
 * already held in AppStateStore and otherwise asking ExperimentDataSource. On a successful remote
 * fetch it saves the whole experiment list, then emits the group of the experiment named
 * "Speedtest", or an error built from a string resource. Cancellation is rethrown so the flow
 * stops as coroutines expect, while any other exception becomes Result.Error.
 */
package com.sylevex.core.data.experiment.speedtest

import android.content.Context
import app.storage.AppStateStore
import com.sylevex.core.R
import com.sylevex.core.api.Result
import com.sylevex.core.data.experiment.ExperimentDataSource
import com.sylevex.core.model.Experiment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class SpeedTestExperimentRepository(
    private val context: Context,
    private val storage: AppStateStore,
    private val dataSource: ExperimentDataSource
) {
    // Emits the stored group if there is one and returns whether it did
    private suspend fun FlowCollector<Result<String>>.checkFromStorage(): Boolean {
        val group = storage.getSpeedTestGroup()
        if(group.isNotEmpty()) {
            emit(Result.Success(group))
            return true
        }
        return false
    }

    suspend fun getSpeedTestExperiment(
        username: String,
        uuid: String,
    ): Flow<Result<String>> = flow {
        // A non-empty stored group ends the flow here, so the data source is only queried when the
        // stored group is empty.
        if(checkFromStorage())
            return@flow

        val emission: Result<String>? = try {
            when (val result = dataSource.getUserExperiments(username, uuid)) {
                is Result.Success -> {
                    // Only the first experiment whose name is exactly "Speedtest" counts;
                    // getOrNull(0) gives null when none matches.
                    val speedTestExperiment = result.data.experiments.filter {
                        it.name == "Speedtest"
                    }.getOrNull(0)
                    // The list is saved before the outcome is chosen, so it is stored even when no
                    // speed-test experiment is found.
                    result.data.experiments.let { list ->
                        storage.setExperiments(list as ArrayList<Experiment>)
                    }
                    if (speedTestExperiment != null) {
                        Result.Success(speedTestExperiment.group)
                    } else {
                        Result.Error(Exception(context.getString(R.string.error_group)))
                    }
                }
                is Result.Error -> {
                    result
                }
                else -> null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }
        // Result variants other than Success and Error map to null, in which case nothing is
        // emitted and the flow completes empty.
        emission?.let { emit(it) }
    }
}
