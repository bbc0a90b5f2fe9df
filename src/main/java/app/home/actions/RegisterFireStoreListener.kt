/*
 * Asks errorRepository to register its Firestore error listener when the home view model runs it.
 */
package app.home.actions

import com.sylevex.ui.dashboard.ui.home.HomeViewModel

class RegisterFireStoreListener(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.errorRepository.registerFireStoreErrorListener()
    }
}
