/*
 * Fetches the recommended location and, on the main dispatcher, publishes it to locationEvent and
 * stores it as currentLocation.
 */
package app.home.actions

import androidx.lifecycle.viewModelScope
import com.sylevex.ui.dashboard.ui.home.HomeViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class GetRecommendedLocation(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        try {
            val climbingLocation = viewModel.locationRepository2.getRecommendedLocation()
            // This launch does not wait, so invoke may return before both values are set.
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider2.main) {
                viewModel.locationEvent.value = climbingLocation
                viewModel.currentLocation = climbingLocation
            }
        } catch (e: CancellationException) {
            throw e
        } catch (E: Exception){
            E.printStackTrace()
        }

    }
}
