// Moved verbatim from ViewStateObserver.kt: the kinds nothing constructs (1 FALoginFragment with a
// LoginEvent, 2 AuthFragment with a Boolean); their
// bodies name classes and members that exist nowhere in the tree (AuthFragment, EventClickListener,
// FragmentClickListener). Not built.
package app.auth.profile

import app.auth.main.AuthFragment
import app.dialog.EventClickListener
import app.login.DialogClickListener
import app.login.FragmentClickListener
import app.login.MoveToIapAction
import app.login2.LoginEffect
import auth.login.LoginEvent

        fun faFragment() = target as FALoginFragment
        fun authFragment() = target as AuthFragment

            /**
             * Kind 1 passes a LoginEvent (or null) to bindViewState for an FALoginFragment. Kind 2
             * writes a Boolean into the AuthFragment binding's loading value; a null value fails
             * that cast.
             */
            1 -> {
                bindViewState(faFragment(), value as LoginEvent?)
            }
            2 -> {
                val showLoading = value as Boolean
                authFragment().viewBinding().loading.value = showLoading
            }

    /**
     * A null event does nothing. Idle turns loading off, and every other handled event turns it on
     * first. Event types not listed here change nothing.
     */
    internal fun bindViewState(target: FALoginFragment, event: LoginEvent?) {
        if (event != null) {
            if(event is LoginEvent.Idle) target.setLoadingState(false)
            else if (event is LoginEvent.Subscription.Subscribed.SingleSubscription) {
                target.setLoadingState(true)
                // The notification token is registered before the fragment leaves for the
                // dashboard.
                target.authViewModel.registerNotificationToken()
                target.navigateToDashboard()
            } else if (event is LoginEvent.Subscription.Subscribed.MultipleSubscription) {
                target.setLoadingState(true)
                target.authViewModel.registerNotificationToken()
                // With several subscriptions, the token is registered and nothing more happens,
                // except that a fragment with no activity throws NullPointerException.
                if (target.activity == null) {
                    throw NullPointerException()
                }
            } else if (event is LoginEvent.Subscription.Unsubscribed.NoSubscription) {
                target.setLoadingState(true)
                target.authViewModel.registerNotificationToken()
                // MoveToIapAction carries the event's via and email, and it is handed to
                // navigateIfCurrent together with R.id.loginFragment.
                target.navigateIfCurrent(MoveToIapAction(event.via, event.email), R.id.loginFragment)
            } else if (event is LoginEvent.Failure.Dismissed) {
                target.setLoadingState(true)
                // A dismissed login shows a dialog the user cannot cancel. Its positive button
                // gets an EventClickListener, its negative button an ActionClickListener of kind
                // 1, and its neutral button a FragmentClickListener of kind 1.
                val builder = MaterialAlertDialogBuilder(target.activity as Context)
                builder.setTitle(2132017236)
                builder.setMessage(2132018788)
                builder.setCancelable(false)
                builder.setPositiveButton(target.getString(2132018317), EventClickListener(event, target))
                builder.setNegativeButton(target.getString(2132017427), ActionClickListener(builder, 1, target))
                if (event is LoginEvent.Failure.Dismissed) {
                    builder.setNeutralButton(target.getString(2132018773), FragmentClickListener(target, 1))
                }
                builder.create().show()
            } else if(event is LoginEvent.Failure.Redirect) {
                target.setLoadingState(true)
                // The failed login is logged with its via and method before the dialog is shown.
                // The dialog can only be closed through its DialogClickListener of kind 0 or its
                // ActionClickListener of kind 2.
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
