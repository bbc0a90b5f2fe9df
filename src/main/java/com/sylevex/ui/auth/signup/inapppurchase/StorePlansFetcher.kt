/*
 * Loads store plans for InAppPurchaseViewModel from its repository and handles each result on the
 * view model's main dispatcher. fetch switches loading on, starts collecting the repository flow
 * in viewModelScope and returns without waiting for any result. A success stores the plans in the
 * shared storePlans and schedules a PlansRunnable with their SKU ids after one second. An error
 * switches loading off, posts an ApiError and logs the failure.
 */
package com.sylevex.ui.auth.signup.inapppurchase

import app.analytics.event.AppEvent
import android.os.Handler
import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.StorePlansResponse
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import tasks.PlansRunnable

class StorePlansFetcher(private val viewModel: InAppPurchaseViewModel, private val refresh: Boolean) {

    suspend fun fetch() {
        viewModel.setLoading(true)
        refresh.toString()
        val username = viewModel.userSession.getLoggedInUser()?.vpnCredentials?.username
        // 1 when the user has no VPN username yet and no refresh was asked for, else 0
        val useCache = if (username.isNullOrEmpty() && !refresh) 1 else 0
        // For example, with no logged-in user, or no VPN username, and refresh false, the flag is
        // 1; a refresh or any non-empty username gives 0.
        val flow = viewModel.storeRepository.getStorePlans(useCache)
        flow.onEach { result ->
            handleResult(result)
        }.launchIn(viewModel.viewModelScope)
    }

    private suspend fun handleResult(result: Result<StorePlansResponse>) {
        withContext(viewModel.dispatchers.main) {
            when (result) {

                is Result.Success -> {
                    val plans = result.data.plans
                    InAppPurchaseViewModel.storePlans = plans

                    val skuIds = plans.map { it.skuPlayStore }
                    // Handler() binds to the looper of the thread this block runs on, the one
                    // dispatchers.main supplies.
                    Handler().postDelayed(PlansRunnable(viewModel, 6, skuIds), 1000L)
                }

                is Result.Error -> {
                    viewModel.setLoading(false)
                    // A missing exception message is posted as null but tracked as an empty
                    // string.
                    viewModel.plans.postValue(PlansResult.Failure.ApiError(result.exception.message))
                    viewModel.analyticsReporter.analytics.track(
                        AppEvent.FailStorePlans(result.exception.message ?: "")
                    )
                }

                is Result.Loading -> viewModel.setLoading(true)

                else -> Unit
            }
        }
    }
}
