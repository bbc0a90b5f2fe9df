/*
 * Hosts a LoginViewModel and turns connection actions and login events into dialogs, snackbars,
 * activity launches, broadcasts and session events. handleConnectionAction dispatches on the
 * ConnectionAction subtype, and for message alerts on the string resource id the action carries.
 * handleLoginResult does the same for LoginEvent: it drives setLoadingState and calls the
 * overridable onLoginComplete hook when a subscription is found. Expiry handling runs from the
 * message alert through showExpiredDialog into startRenewal or showRenewalNotice, and both of
 * those report to analytics through the companion's reportPayment.
 */
package app.login2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import app.auth.AppUtils
import app.base.fragment.BaseBindingFragment
import app.util.Logger
import app.analytics.AnalyticsReporter
import auth.login.LoginViewModel
import auth.login.LoginEvent
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.sylevex.App
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.model.FusionAuthError
import com.sylevex.core.model.LoggedInUser
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.base.connection.ConnectParams
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity

/**
 * Open so that screens can subclass it with their own binding type; inflate is handed straight to
 * BaseBindingFragment and is also kept as a public property.
 */
open class LoginBindingFragment<VB : ViewBinding>(
    val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseBindingFragment<VB>(inflate) {

    /**
     * The viewModels delegate scopes this to the fragment and creates it lazily on first access.
     * The Login action calls its login, and showRenewalNotice reads its userManager.
     */
    val loginViewModel: LoginViewModel by viewModels()

    /**
     * handleLoginResult calls this when a LoginEvent.Subscription outcome is not caught by one of
     * the more specific subscription branches above it; it does nothing unless a subclass
     * overrides it.
     */
    open fun onLoginComplete(){

    }

    /** Asks the connection service to switch to [location] over a local broadcast and closes the screen. */
    fun connectCoc(location: AtomDataManager.Location?, type: ItemType, connectionViewModel: ConnectionViewModel, screen: Screen) {
        // The target is stored as the connecting location before the broadcast below is sent; a
        // null location is stored as it is.
        connectionViewModel.locationRepository.setConnectingLocation(location)
        val params = ConnectParams(location, false, type, screen, true)
        val intent = Intent("lbm_connect_coc")
        intent.putExtra("connected_params", params)
        intent.putExtra("is_coc_enabled", true)
        // Sent through the application context, so the broadcast does not need this fragment to
        // still be attached.
        LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(intent)
        // When the fragment is already detached, activity is null and nothing is finished; the
        // broadcast has still been sent.
        activity?.finish()
    }

    /**
     * Each action leads to exactly one reaction. Any subtype not matched below only finishes the
     * host activity, and only when finishOnDone is true.
     */
    fun handleConnectionAction(action: ConnectionAction, connectionViewModel: ConnectionViewModel, finishOnDone: Boolean) {
        when (action) {
            is ConnectionAction.RequestVpnPermission -> {
                openActivity(null, VpnPermissionActivity::class.java)
            }

            is ConnectionAction.Alert.Message -> {
                val via = action.via
                // Matched against exact resource ids; a message id not listed here leads to no
                // reaction at all.
                when (action.messageRes) {
                    2132017647 -> showMessageDialog(getString(2132018136), getString(2132017647))

                    // Opens the auth screen with no extras.
                    2132017629 -> startActivity(Intent(activity, AuthActivity::class.java))

                    // Shown only while the fragment still has a view; otherwise the message is
                    // dropped silently.
                    2132017982 -> view?.let {
                        Snackbar.make(it, it.resources.getText(2132017982), Snackbar.LENGTH_LONG).show()
                    }

                    // Nothing is shown or logged when there is no activity or no logged-in user.
                    // With a vpnAccounts size of 2 or more, the three-button dialog below appears.
                    // A size of 1 or 0, or a null list, goes to showExpiredDialog.
                    2132017623 -> if (activity != null) {
                        val user = connectionViewModel.userManager.loggedInUser
                        if (user != null) {
                            if (user.vpnAccounts != null) {
                                val accountCount = user.vpnAccounts?.size
                                if (accountCount != null) {
                                    if (accountCount > 1) {
                                        // Falls back to a fixed string when currentUser is null or
                                        // its reason is empty, so the formatted message always has
                                        // a reason in it.
                                        var reason = connectionViewModel.currentUser?.expiryReason ?: ""
                                        if (reason.isEmpty()) {
                                            reason = getString(2132017624)
                                        }
                                        // The cast relies on the activity != null check that opens
                                        // this branch.
                                        val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                                        builder.setTitle(getString(2132017623))
                                        builder.setMessage(getString(2132018037, reason))
                                        builder.setCancelable(false)
                                        // Only the positive button leaves the screen, by opening
                                        // the auth activity; the neutral and negative buttons both
                                        // just dismiss.
                                        builder.setPositiveButton(activity?.getString(2132018307)) { _, _ ->
                                            startActivity(Intent(activity, AuthActivity::class.java))
                                        }
                                        builder.setNeutralButton(activity?.getString(2132018725)) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        builder.setNegativeButton(activity?.getString(2132017826)) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        builder.create().show()
                                    } else {
                                        showExpiredDialog(connectionViewModel, via)
                                    }
                                }
                            } else {
                                showExpiredDialog(connectionViewModel, via)
                            }
                            // Runs for every logged-in user who reaches this branch, whichever
                            // dialog was chosen, and only when currentUser is also non-null. That
                            // is a separate source from userManager.loggedInUser.
                            connectionViewModel.currentUser?.let { loggedInUser ->
                                connectionViewModel.analytics.logRenewClicked(
                                    loggedInUser.billingCycle,
                                    loggedInUser.paymentGateway,
                                    via,
                                )
                            }
                        }
                    }

                    // A logout confirmation. Only the positive button sends Logout, carrying the
                    // action's via value; the negative button just dismisses.
                    2132017590 -> if (activity != null) {
                        val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                        builder.setTitle(getString(2132017590))
                        builder.setMessage(getString(2132017591))
                        builder.setCancelable(false)
                        builder.setPositiveButton(activity?.getString(2132017838)) { _, _ ->
                            connectionViewModel.handleEvent(SessionEffect.Logout(via))
                        }
                        builder.setNegativeButton(activity?.getString(2132018164)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        builder.create().show()
                    }

                    2132017528 -> if (activity != null) {
                        // Read before the dialog is built, and an empty string when no user is
                        // logged in. It reaches reportPayment as nicName through startRenewal.
                        val email = connectionViewModel.userManager.loggedInUser?.email ?: ""
                        // With no logged-in user, neither the events nor the dialog happen.
                        if (connectionViewModel.userManager.loggedInUser != null) {
                            connectionViewModel.currentUser?.let { loggedInUser ->
                                connectionViewModel.analytics.logEmailDialogShown(
                                    loggedInUser.billingCycle,
                                    loggedInUser.paymentGateway,
                                    via,
                                )
                                // The shown and viewed events are logged back to back with the
                                // same arguments, before the dialog is even built.
                                connectionViewModel.analytics.logEmailDialogViewed(
                                    loggedInUser.billingCycle,
                                    loggedInUser.paymentGateway,
                                    via,
                                )
                            }
                            val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                            builder.setTitle(getString(2132017956))
                            builder.setMessage(getString(2132017528))
                            builder.setCancelable(false)
                            // Only the positive button starts renewal; the negative button just
                            // dismisses.
                            builder.setPositiveButton(activity?.getString(2132017432)) { _, _ ->
                                startRenewal(connectionViewModel, via, email)
                            }
                            builder.setNegativeButton(activity?.getString(2132018292)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            builder.create().show()
                        }
                    }
                }
            }

            is ConnectionAction.Connect.SelectLocation -> {
                val location = action.location
                val selectedName = connectionViewModel.recentConnection.selectedLocation?.name
                // A null selected name is compared as an empty string, and a null target makes the
                // left side null, so the names never match. For example, selected "A" and target
                // "A" gives the same-location dialog. With nothing selected and target "A", "A" is
                // compared with "" and the connect path runs.
                val isSameLocation = location?.name == (selectedName ?: "")
                val screen = action.screen
                val itemType = action.itemType
                if (isSameLocation) {
                    // Picking the current location only informs the user and logs the selection;
                    // no connection is attempted.
                    showMessageDialog(getString(2132018668), getString(2132018039))
                    connectionViewModel.analytics.logLocationSelected(
                        itemType.toString(),
                        screen.toString(),
                        location?.locationType.toString(),
                        location?.name,
                        connectionViewModel.recentConnection.connectedLocation?.name,
                    )
                } else {
                    // When nothing is connected, the switch happens at once with no dialog.
                    // Otherwise the user is asked first.
                    when (connectionViewModel.vpnStatus == "CONNECTED") {
                        // Any status other than the exact string "CONNECTED" connects straight
                        // away, with no analytics event.
                        false -> connectCoc(location, itemType, connectionViewModel, screen)
                        // Without an activity, neither the dialog nor the analytics event happens.
                        true -> if (activity != null) {
                            connectionViewModel.analytics.logLocationSelected(
                                itemType.toString(),
                                screen.toString(),
                                location?.locationType.toString(),
                                location?.name,
                                connectionViewModel.recentConnection.connectedLocation?.name,
                            )
                            // Asks before dropping the running connection for the new location
                            val dialogView = LayoutInflater.from(activity as Context).inflate(2131558481, null)
                            // requireViewById throws if the inflated layout has no view with this
                            // id.
                            val checkBox: MaterialCheckBox = ViewCompat.requireViewById(dialogView, 2131362584)
                            // Uses the same theme id as showMessageDialog, not the default 0 used
                            // by the other dialogs.
                            val builder = MaterialAlertDialogBuilder(activity as Context, 2132083028)
                            builder.setTitle(getString(2132018672))
                            builder.setMessage(getString(2132018038))
                            builder.setCancelable(false)
                            builder.setView(dialogView)
                            builder.setPositiveButton(activity?.getString(2132018863)) { _, _ ->
                                connectionViewModel.setConnectWarningEnabled(!checkBox.isChecked)
                                connectCoc(location, itemType, connectionViewModel, screen)
                            }
                            builder.setNegativeButton(activity?.getString(2132018139)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            val dialog = builder.create()
                            // getButton returns null until the dialog has built its buttons, so
                            // the style change waits for the show callback, and the ?. call covers
                            // a missing button.
                            dialog.setOnShowListener {
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.isAllCaps = false
                            }
                            dialog.show()
                        }
                    }
                }
            }

            is ConnectionAction.Alert.MigrationError -> {
                // This constant's string, not the stored error code, is the reason that the
                // positive button passes to Logout.
                val migrationError = FusionAuthError.MigrationError.toString()
                val errorState = connectionViewModel.userManager.persistenceStorage.errorState
                // The dialog shows -1 when no error state is stored or it has no code.
                val errorCode = errorState?.errorCode ?: -1
                // requireContext throws if the fragment is detached, unlike the message branches,
                // which check activity first.
                val builder = MaterialAlertDialogBuilder(requireContext(), 0)
                builder.setTitle(getString(2132017236))
                builder.setCancelable(false)
                builder.setMessage(getString(2132017497, errorCode.toString()))
                builder.setPositiveButton(getString(2132018773)) { _, _ ->
                    connectionViewModel.handleEvent(SessionEffect.Logout(migrationError))
                }
                builder.setCancelable(false)
                builder.create()
                builder.create().show()
            }

            is ConnectionAction.Connect.Login -> {
                // The prompt is logged before the dialog appears. login runs only from the
                // positive button, with the same via and method values; the negative button just
                // dismisses.
                val loginVia = action.loginVia
                val method = action.method
                loginViewModel.analytics.logLoginPrompt(loginVia, method)
                val builder = MaterialAlertDialogBuilder(requireContext(), 0)
                builder.setTitle(getString(2132018659))
                builder.setCancelable(false)
                builder.setMessage(getString(2132017501))
                builder.setPositiveButton(getString(2132018241)) { _, _ ->
                    loginViewModel.login(loginVia, method)
                }
                builder.setNegativeButton(getString(2132018773)) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.setCancelable(false)
                builder.create().show()
            }

            is ConnectionAction.Alert.Error -> {
                // action.message goes in as the error argument, so it is not displayed. The
                // negative listener logs out with it as the reason, while the positive listener
                // ignores it and opens the auth screen.
                showConfirmDialog(action.message, getString(2132017510), positiveListener = {
                    startActivity(Intent(activity, AuthActivity::class.java))
                }, negativeListener = {
                    connectionViewModel.handleEvent(SessionEffect.Logout(it))
                })
            }

            else -> {
                // Covers every ConnectionAction subtype not matched above.
                if (finishOnDone) {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Kotlin tests when branches from top to bottom, so Expired and the two specific subscription
     * subtypes must stay above the general LoginEvent.Subscription branch, or that branch would
     * catch them first. Loading passes false to setLoadingState, and every other outcome passes
     * true.
     */
    fun handleLoginResult(loginResult: LoginEvent, connectionViewModel : ConnectionViewModel) {
        when (loginResult) {
            is LoginEvent.Loading -> {
                setLoadingState(false)
            }

            is LoginEvent.Subscription.Unsubscribed.NoSubscription -> {
                setLoadingState(true)
                // A missing subscription resets the session to Idle rather than logging out.
                connectionViewModel.handleEvent(SessionEffect.Idle.INSTANCE)
            }

            is LoginEvent.Subscription.Subscribed.MultipleSubscription -> {
                setLoadingState(true)
                throw NullPointerException()
            }

            is LoginEvent.Subscription.Expired -> {
                setLoadingState(true)
                val message = getString(2132017500)
                if (activity != null) {
                    // The cast relies on the activity check above; android.R.id.content is the
                    // activity's content root, so the bar does not depend on this fragment's own
                    // view.
                    val view = activity?.findViewById<View>(android.R.id.content) as View
                    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                    // A null text and null listener mean the bar shows only the message, with no
                    // action button.
                    snackbar.setAction(null as CharSequence?, null)
                    snackbar.show()
                }
            }

            is LoginEvent.Subscription -> {
                setLoadingState(true)
                // Reached only for subscription outcomes that none of the branches above matched.
                onLoginComplete()
            }

            is LoginEvent.Error.Banned -> {
                setLoadingState(true)
                // Banned users see only a title, with an empty message.
                showMessageDialog(getString(2132018737), "")
            }

            is LoginEvent.Error.UserFetch -> {
                setLoadingState(true)
                // Logs out with this constant's string as the reason.
                connectionViewModel.handleEvent(SessionEffect.Logout(FusionAuthError.FailureFetchingUser.toString()))
            }

            is LoginEvent.Error.Server -> {
                setLoadingState(true)
                // The server's message is passed on unchanged.
                connectionViewModel.handleEvent(SessionEffect.Logout(loginResult.message))
            }

            is LoginEvent.Error.Migration -> {
                // The auth screen opens from the positive button. The negative button shows a
                // second dialog titled with the migration error string and repeating the event's
                // message.
                setLoadingState(true)
                val migrationError = FusionAuthError.MigrationError.toString()
                showConfirmDialog(migrationError, loginResult.message, positiveListener = {
                    startActivity(Intent(activity, AuthActivity::class.java))
                }, negativeListener = {
                    showMessageDialog(it, loginResult.message)
                })
            }

            else -> {
                // Outcomes not listed above only update the loading state.
                setLoadingState(true)
            }
        }
    }

    /**
     * Does nothing when currentUser is null. With notification permission granted, it reports
     * "Payment screen" and then opens the auth activity with the via and uuid extras. Without
     * permission, it shows the renewal notice instead and opens nothing.
     */
    fun startRenewal(connectionViewModel: ConnectionViewModel, via: String, nicName: String?) {
        val loggedInUser = connectionViewModel.currentUser ?: return
        val context = requireContext()
        if (AppUtils.hasNotificationPermission(context)) {
            val email = loggedInUser.profileData?.email
            val intent = Intent(activity, AuthActivity::class.java)
            val bundle = bundleOf("via" to via, "uuid" to "it.uuid")
            // The report is sent before startActivity, so it goes out even if the launch fails.
            reportPayment(connectionViewModel, via, nicName, "Payment screen")
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // showRenewalNotice runs first, as an argument. Its toast and notice event therefore
            // come before the payment report, and its returned message text becomes the event
            // label.
            reportPayment(connectionViewModel, via, nicName, showRenewalNotice(connectionViewModel, loggedInUser, "renew", via))
        }
    }

    /**
     * Shows the notice only when both context and activity are present, and logs the notice event
     * either way. It returns the message text for startRenewal to use as the payment event label.
     */
    fun showRenewalNotice(viewModel: ConnectionViewModel, loggedInUser: LoggedInUser, type: String?, via: String): String {
        val userManager = loginViewModel.userManager
        if (userManager.loggedInUser?.isMAAutoLoginAllowed == true) {
            userManager.getPasswordLessData()?.code
        }
        val message: String = getString(2132018797)
        context?.let {
            activity?.let { activity ->
                Logger.showToast(activity, message, false)
            }
        }
        // Logged even when no toast could be shown because the fragment was detached.
        viewModel.analytics.logRenewNotice(
            loggedInUser.billingCycle,
            loggedInUser.paymentGateway,
            via,
            loggedInUser.profileData?.status,
        )
        return message
    }

    /** Shows the expiry dialog; single-account users without add-ons or a store subscription get the renewal choice. */
    fun showExpiredDialog(connectionViewModel: ConnectionViewModel, via: String) {
        // The renewal-choice dialog needs a logged-in user, exactly one VPN account, a non-null
        // but empty add-on list, notification permission, no subscription id, and a gateway name
        // other than "playstore". For example, one account, no add-ons, permission granted and a
        // null gateway all qualify. A stored subscription id, or a second account, leads to the
        // plain dialog below.
        val user = connectionViewModel.userManager.loggedInUser
        if (user != null) {
            val gatewayName = user.profileData?.paymentGateway?.name ?: ""
            if ((user.vpnAccounts?.size ?: 0) == 1) {
                val activeAddons = user.profileData?.activeAddons
                // A null add-on list fails this check just as a non-empty one does; only an empty
                // list passes.
                if (activeAddons != null && activeAddons.isEmpty() && AppUtils.hasNotificationPermission(connectionViewModel.context)) {
                    val subscriptionId = user.profileData?.paymentGateway?.subscriptionId
                    if (subscriptionId.isNullOrEmpty() && gatewayName != "playstore") {
                        connectionViewModel.currentUser?.expiryReason
                        val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                        builder.setTitle(getString(2132017623))
                        builder.setMessage(getString(2132017624))
                        builder.setCancelable(false)
                        // Positive starts renewal with an empty nicName, neutral only dismisses,
                        // and negative shows the renewal notice without opening any screen.
                        builder.setPositiveButton(activity?.getString(2132018308)) { _, _ ->
                            startRenewal(connectionViewModel, via, "")
                        }
                        builder.setNeutralButton(activity?.getString(2132018164)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        builder.setNegativeButton(activity?.getString(2132018306)) { _, _ ->
                            connectionViewModel.currentUser?.let { loggedInUser ->
                                showRenewalNotice(connectionViewModel, loggedInUser, "renew", via)
                            }
                        }
                        builder.create().show()
                        // Returning here keeps the plain expiry dialog below from also appearing.
                        return
                    }
                }
            }
        }
        connectionViewModel.currentUser?.expiryReason
        // The plain expiry dialog has a single way forward, the auth activity, plus a dismiss
        // button.
        val builder = MaterialAlertDialogBuilder(activity as Context, 0)
        builder.setTitle(getString(2132017623))
        builder.setMessage(getString(2132017624))
        builder.setCancelable(false)
        builder.setPositiveButton(activity?.getString(2132018306)) { _, _ ->
            startActivity(Intent(activity, AuthActivity::class.java))
        }
        builder.setNegativeButton(activity?.getString(2132018164)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * error is never displayed; it is only handed to whichever listener runs, while message is the
     * visible text. AlertDialog buttons dismiss the dialog on click, so neither listener has to
     * close it.
     */
    fun showConfirmDialog(error: String, message: String, positiveListener: (String) -> Unit, negativeListener: (String) -> Unit) {
        val builder = MaterialAlertDialogBuilder(requireContext(), 0)
        builder.setTitle(getString(2132017236))
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(getString(2132018773)) { _, _ ->
            positiveListener(error)
        }
        builder.setNegativeButton(getString(2132018317)) { _, _ ->
            negativeListener(error)
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    /**
     * Does nothing without an activity. The only button dismisses, so this dialog can inform the
     * user but never starts anything.
     */
    fun showMessageDialog(title: String, message: String) {
        if (activity != null) {
            val builder = MaterialAlertDialogBuilder(activity as Context, 2132083028)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            builder.setNegativeButton(activity?.getString(2132018164)) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.isAllCaps = false
            }
            dialog.show()
        }
    }

    companion object {
        @JvmStatic
        fun reportPayment(connectionViewModel: ConnectionViewModel, via: String, nicName: String?, eventLabel: String?) {
            // Reads userManager.loggedInUser rather than currentUser; with no logged-in user, no
            // event is sent. A null profile status is reported as an empty string.
            val loggedInUser = connectionViewModel.userManager.loggedInUser
            if (loggedInUser != null) {
                AnalyticsReporter.reportPayment(
                    loggedInUser.billingCycle,
                    loggedInUser.paymentGateway,
                    via,
                    loggedInUser.profileData?.status ?: "",
                    nicName,
                    eventLabel,
                )
            }
        }
    }

}
