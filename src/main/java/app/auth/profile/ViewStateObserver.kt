package app.auth.profile

import android.content.Context
import androidx.lifecycle.Observer
import event.NavigationEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R
import com.sylevex.core.model.navigation.NavigationModel
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.auth.faLogin.FALoginFragment
import com.sylevex.ui.auth.faLogin.FALoginFragment.Companion.navigateToDashboard
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.ui.search.SearchFragment
import hilt.ActionClickListener
import app.login2.LoginEffect

/**
 * Observer shared by several screens; [kind] selects how an emitted value is applied to [target].
 */
class ViewStateObserver(val kind: Int, val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // These casts run only inside the branch for the active kind, so a target of another type
        // is never cast.
        fun authActivity() = target as AuthActivity
        fun dashboard() = target as DashboardActivity
        fun searchFragment() = target as SearchFragment

        // kind selects both the target type and the value type: 0 AuthActivity with a list, 3
        // DashboardActivity with a NavigationEvent, any other value SearchFragment with a LoginEffect (the kinds nothing constructs are in
        // ViewStateObserverUnconstructedKinds.kt). A mismatch
        // fails with a cast exception on the first emission.
        when(kind) {
            0 ->  {
                bindViewState(authActivity(), value as List<*>)
            }
            3 -> bindViewState(dashboard(), value as NavigationEvent<NavigationModel>?)
            else -> {
                bindViewState(searchFragment(), value as LoginEffect?)
            }
        }
    }

    internal fun bindViewState(target: DashboardActivity, event: NavigationEvent<NavigationModel>?) {

        // The action is parked as pending navigation, then the drawer is closed; onDrawerClosed picks
        // the action up.
        fun output(navModel: NavigationModel) {
            val currentTab = navModel.navigationAction
            target.pendingNavigation = currentTab
            target.binding.drawer.closeDrawers()
        }

        if (event != null) {
            // The event's content is delivered only once
            var navModel: NavigationModel? = null
            // The flag is set before the content is read, so delivering the same event object
            // again does nothing.
            if (!event.hasBeenHandled) {
                event.hasBeenHandled = true
                navModel = event.content
            }
            navModel?.let { output(it) }
        }
    }

    internal fun bindViewState(target: SearchFragment, event: LoginEffect?) {
        target.handleEffect(event, target.viewModel, true)
    }

    internal fun bindViewState(target: AuthActivity, tabs: List<*>) {
        // Nothing to bind for the received tabs
    }

}
