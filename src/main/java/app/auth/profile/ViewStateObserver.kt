package app.auth.profile

import android.content.Context
import androidx.lifecycle.Observer
import app.auth.main.AuthFragment
import app.dialog.EventClickListener
import app.login.DialogClickListener
import app.login.FragmentClickListener
import app.login.MoveToIapAction
import app.login2.LoginEffect
import event.NavigationEvent
import auth.login.LoginEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R
import com.sylevex.core.model.navigation.NavigationModel
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.auth.faLogin.FALoginFragment
import com.sylevex.ui.auth.faLogin.FALoginFragment.Companion.navigateToDashboard
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.ui.search.SearchFragment
import hilt.ActionClickListener

/**
 * Observer shared by several screens; [kind] selects how an emitted value is applied to [target].
 */
class ViewStateObserver(val kind: Int, val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // These casts run only inside the branch for the active kind, so a target of another type
        // is never cast.
        fun authActivity() = target as AuthActivity
        fun faFragment() = target as FALoginFragment
        fun dashboard() = target as DashboardActivity
        fun authFragment() = target as AuthFragment
        fun searchFragment() = target as SearchFragment

        // kind selects both the target type and the value type: 0 AuthActivity with a list, 1
        // FALoginFragment with a LoginEvent, 2 AuthFragment with a Boolean, 3 DashboardActivity
        // with a NavigationEvent, any other value SearchFragment with a LoginEffect. A mismatch
        // fails with a cast exception on the first emission.
        when(kind) {
            0 ->  {
                bindViewState(authActivity(), value as List<*>)
            }
            1 -> {
                bindViewState(faFragment(), value as LoginEvent?)
            }
            2 -> {
                // Unlike the other kinds, a null value fails this cast.
                val showLoading = value as Boolean
                authFragment().viewBinding().loading.value = showLoading
            }
            3 -> bindViewState(dashboard(), value as NavigationEvent<NavigationModel>?)
            else -> {
                bindViewState(searchFragment(), value as LoginEffect?)
            }
        }
    }

    internal fun bindViewState(target: FALoginFragment, event: LoginEvent?) {
        if (event != null) {
            // Idle is the only event that clears the loading state. Every other handled event sets
            // it before registering, navigating or showing a dialog.
            if(event is LoginEvent.Idle) target.setLoadingState(false)
            else if (event is LoginEvent.Subscription.Subscribed.SingleSubscription) {
                target.setLoadingState(true)
                target.authViewModel.registerNotificationToken()
                target.navigateToDashboard()
            } else if (event is LoginEvent.Subscription.Subscribed.MultipleSubscription) {
                target.setLoadingState(true)
                target.authViewModel.registerNotificationToken()
                if (target.activity != null) {
                    throw NullPointerException()
                }
            } else if (event is LoginEvent.Subscription.Unsubscribed.NoSubscription) {
                target.setLoadingState(true)
                target.authViewModel.registerNotificationToken()
                target.navigateIfCurrent(MoveToIapAction(event.via, event.email), R.id.loginFragment)
            } else if (event is LoginEvent.Failure.Dismissed) {
                target.setLoadingState(true)
                // The fragment must be attached here, because a null activity fails this cast.
                val builder = MaterialAlertDialogBuilder(target.activity as Context)
                builder.setTitle(2132017236)
                builder.setMessage(2132018788)
                // The dialog can't be cancelled, so it closes only through one of its buttons.
                builder.setCancelable(false)
                builder.setPositiveButton(target.getString(2132018317), EventClickListener(event, target))
                builder.setNegativeButton(target.getString(2132017427), ActionClickListener(builder, 1, target))
                if (event is LoginEvent.Failure.Dismissed) {
                    builder.setNeutralButton(target.getString(2132018773), FragmentClickListener(target, 1))
                }
                builder.create().show()
            } else if(event is LoginEvent.Failure.Redirect) {
                target.setLoadingState(true)
                // The failure is logged before the dialog is shown.
                target.authViewModel.logLoginFailure(event.loginVia, event.loginMethod)
                val builder = MaterialAlertDialogBuilder(target.requireContext())
                builder.setTitle(target.getString(2132018659))
                builder.setCancelable(false)
                builder.setMessage(target.getString(2132017501))
                builder.setPositiveButton(target.getString(2132018241), DialogClickListener(target, event, 0))
                builder.setNegativeButton(target.getString(2132018773), ActionClickListener(2, target))
                builder.setCancelable(false)
                builder.create().show()
            }
        }
    }

    internal fun bindViewState(target: DashboardActivity, event: NavigationEvent<NavigationModel>?) {

        // The action is parked as pending navigation, then the view is refreshed so it can pick
        // the action up.
        fun output(navModel: NavigationModel) {
            val currentTab = navModel.navigationAction
            target.pendingNavigation = currentTab
            target.binding.navigationView.refresh()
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

    internal fun bindViewState(target: AuthActivity, tabs: List<*>) {
        // Nothing to bind for the received tabs
    }

    internal fun bindViewState(target: SearchFragment, event: LoginEffect?) {
        target.handleEffect(event, target.viewModel, true)
    }
}
