/*
 * Looks up the logged-in user's speed-test experiment group and registers it as an analytics super
 * property. The work runs on the IO dispatcher in a scope backed by a SupervisorJob, so a failed
 * launch does not cancel later ones, and callers do not wait for the result.
 */
package com.sylevex.core.data.experiment

import app.analytics.AnalyticsReporter
import app.session.UserSessionManager
import com.sylevex.core.api.Result
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.experiment.speedtest.SpeedTestExperimentRepository
import app.analytics.events.SuperProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

public class UserExperiments(
    private val userManager: UserSessionManager,
    private val analytics: AnalyticsReporter,
    private val speedTestExperimentRepository: SpeedTestExperimentRepository,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
) : CoroutineScope by CoroutineScope(SupervisorJob() + dispatcherProvider.io) {

    private fun registerSuperProperties(props: Map<String, Any>) {
        analytics.analytics.track(SuperProperties(props))
    }

    public fun getUserGroupForSpeedTestAndRegister() {
        launch(dispatcherProvider.io) {
            // Users without a registered account are skipped, so no request or tracking happens
            // for them.
            if (!userManager.hasRegisteredUser()) return@launch

            val user = userManager.getLoggedInUser()
            // A missing user, missing credentials or a missing uuid becomes an empty string rather
            // than null.
            val userExperimentsResult = speedTestExperimentRepository.getSpeedTestExperiment(
                username = user?.vpnCredentials?.username ?: "",
                uuid = user?.uuid ?: ""
            )

            // Each emitted success stores its group under "speedtest_experiment_group". Errors and
            // any other results are ignored, so a failed lookup registers nothing.
            userExperimentsResult.collect { it ->
                when (it) {
                    is Result.Success -> registerSuperProperties(
                        hashMapOf("speedtest_experiment_group" to it.data)
                    )
                    else -> Unit
                }
            }
        }
    }
}
