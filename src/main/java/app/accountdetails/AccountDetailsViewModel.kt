/*
 * Builds the rows of the account-details screen from the signed-in user's profile and exposes them
 * to the UI, together with a few subscription-status helpers. At construction, the init block
 * resolves the language tag from the settings repository into a localized Context, which most row
 * labels use. appContext is kept separately and still follows the device configuration. Each
 * AccountDetailsAction.Initial event clears and refills the shared rows list in a fixed order:
 * username, email, trial, client type, status, plan, then expiry. Expired or renewal-pending
 * accounts also report an analytics event.
 */
package app.accountdetails

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import app.analytics.AnalyticsReporter
import app.analytics.ScreenName
import app.auth.AppUtils
import app.lifecycle.SingleLiveEvent
import app.auth.profile.UserProfileHandler
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.push.PushNotificationMessaging
import app.session.UserSessionManager
import settings.SettingsRepository
import app.storage.Storage
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.zendesk.ZenDeskRepository
import com.sylevex.core.model.AccountDetailsRowModel
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.core.model.UserResponse
import com.sylevex.ui.accountdetails.AccountDetailsAction
import com.sylevex.ui.accountdetails.PendingResponse
import java.util.Locale

/**
 * ViewModel for Account details Screen
 */
class AccountDetailsViewModel(
    private val appContext: Context,
    override val userManager: UserSessionManager,
    override val atom: Atom,
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    @JvmField val userProfileHandler: UserProfileHandler,
    @JvmField val dispatcherProvider: CoroutinesDispatcherProvider,
    @JvmField val accountRepository: PushNotificationMessaging,
    private val zenDeskRepository: ZenDeskRepository,
    settingsRepository: SettingsRepository,
    private val storage: Storage
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    val vpnAccountsResult = SingleLiveEvent<Result<MutableList<UserResponse.VpnAccount>>>()
    /**
     * Shared, mutable row list read by the screen; it is only refilled when onEvent receives
     * Initial, so callers must send that event before reading it.
     */
    val rows = ArrayList<AccountDetailsRowModel>()
    val accountEvent = SingleLiveEvent<Any>()
    /** Whether a subscription request is pending; the retry button hides while one is. */
    val pendingState = SingleLiveEvent<PendingResponse>()

    /**
     * Delegates straight to the session manager, so the answer reflects the current session at
     * call time rather than a cached value.
     */
    fun isLoggedIn(): Boolean = userManager.isLoggedIn()

    /**
     * Assigned once in the init block below, which runs during construction, so every method
     * called on a built instance sees it set.
     */
    private val localizedContext: Context
    companion object {
        /**
         * Normalizes the status before comparing: " Expired " is trimmed and lowercased to
         * "expired" and returns true. A null response or null status yields null, which gives
         * false.
         */
        fun isExpired(response: UserProfileResponse?): Boolean {
            val status = response?.status?.trim()?.lowercase(Locale.getDefault())
            return status == "expired"
        }
    }

    /**
     * Resolves the label against appContext, so it follows the device configuration rather than
     * the chosen language. Being in the grace period wins over the status, so an "active" status
     * still shows the expired string during grace.
     */
    fun getStatusLabel(response: UserProfileResponse?): String =
        when {
            userManager.isInGracePeriod()      -> appContext.getString(R.string.subscription_expired)
            isExpired(response)               -> appContext.getString(R.string.subscription_expired)
            else                              -> appContext.getString(R.string.subscription_active)
        }
    /**
     * Same decision order as getStatusLabel, but resolved through localizedContext, and the
     * expired case uses the account_expired string instead of subscription_expired.
     */
    fun getStatusLabelLocalized( response: UserProfileResponse?): String =
        when {
            userManager.isInGracePeriod()      -> localizedContext.getString(R.string.account_expired)
            isExpired(response)               -> localizedContext.getString(R.string.account_expired)
            else                              -> localizedContext.getString(R.string.subscription_active)
        }

    /** True if VPN state machine is quiescent */
    fun isDisconnected(): Boolean =
        atom.getCurrentVpnStatus() == "DISCONNECTED"

    /**
     * Shows the “Renewal Pending” UI only if:
     *  1) paymentGateway.autoRecurring == 0 (non-recurring)
     *  2) renewalInvoiceGenerated == 1
     *  3) current status == "active"
     *  4) user is NOT in grace-period
     */
    private fun isRenewalPending(response: UserProfileResponse?): Boolean {
        // A null response, payment gateway or autoRecurring value all collapse to 0, so missing
        // gateway data counts as non-recurring.
        val nonRecurring = (response?.paymentGateway?.autoRecurring ?: 0) == 0
        val invoiceGenerated = response?.renewalInvoiceGenerated == 1
        // Unlike isExpired, this compares the raw status exactly, so "Active" or " active" make it
        // false.
        val isActive = response?.status == "active"
        val inGrace = userManager.isInGracePeriod()

        // Example: autoRecurring 0, renewalInvoiceGenerated 1, status "active" and no grace period
        // gives true. Entering the grace period alone flips it to false.
        return nonRecurring && invoiceGenerated && isActive && !inGrace
    }
    /**
     * Resolves the language tag into a Locale and builds localizedContext from it.
     */
    init {
        // 1. Resolve the requested locale, falling back to the default one

        val tag = settingsRepository.languageTag()
        val requestedLocale = Locale.forLanguageTag(tag).let {
            // A tag that parses to an empty language, such as "und", is treated as absent, and the
            // code falls back to the current default Locale.
            if (it.language.isNotEmpty()) it else null
        } ?: Locale.getDefault()

        // 2. Apply the resolved locale
        Locale.setDefault(requestedLocale)
        // Copies the app configuration before setting the locale and layout direction, so
        // appContext's own resources keep their configuration. Right-to-left locales get a
        // mirrored layout direction.
        val config = Configuration(appContext.resources.configuration).apply {
            setLocale(requestedLocale)
            setLayoutDirection(requestedLocale)
        }
        // createConfigurationContext returns a separate Context whose getString resolves against
        // the requested locale; appContext is left as it was.
        localizedContext = appContext.createConfigurationContext(config)

    }


    /**
     * Only the Initial action has behaviour; it rebuilds rows from currentUser() on every call.
     */
    fun onEvent(event: AccountDetailsAction) {
        when (event) {
            is AccountDetailsAction.Initial -> {
                // Clearing first keeps repeated Initial events from appending duplicate rows.
                rows.clear()
                // A null user or null account list counts as 0, so the divider shows only with two
                // or more VPN accounts; for example, 2 accounts gives true.
                val showDivider = (currentUser()?.vpnAccounts?.size ?: 0) > 1
                val pd = currentUser()?.profileData
                //Username
                if (!currentUser()?.vpnCredentials?.username.isNullOrEmpty()) {
                    // Username row, carrying the switch-account texts and the divider flag
                    // computed above; a missing or empty username shows the "-----" placeholder
                    // instead.
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.vpn_username),
                            currentUser()?.vpnCredentials?.username,
                            postInternetModeTitle=appContext.getString(R.string.switch_account),
                            postInternetModeInstructions=appContext.getString(R.string.switch_account),
                            showDivider=showDivider,
                        )
                    )
                }
                else {
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.vpn_username),
                            "-----",
                            postInternetModeTitle=appContext.getString(R.string.switch_account),
                            postInternetModeInstructions=appContext.getString(R.string.switch_account),
                            showDivider=showDivider,
                        )
                    )
                }
                // Email
                if (!currentUser()?.profileData?.email.isNullOrEmpty()) {
                    // With an email, the row uses the user_email label; with none, the else branch
                    // below uses the billing_information label and a placeholder value.
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.user_email),
                            currentUser()?.profileData?.email
                        )
                    )
                }
                else {
                    rows.add(AccountDetailsRowModel(
                            localizedContext.getString(R.string.billing_information),
                            "-----")
                    )
                }
                val profileIsTrial = currentUser()?.isTrial==1
                val pdIsTrial = currentUser()?.profileData?.isTrial==1
                val apiTrial = currentUser()?.profileData?.isTrial
                // The trial row appears only when the profile data reports isTrial as exactly 1;
                // its value is the literal "Active", not a resource string.
                if (apiTrial == 1) {
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.trial_status),
                            "Active"
                        )
                    )
                }
                //Client Type
                if (!pd?.clientType.isNullOrEmpty()) {
                    // Client-type row is flagged hideForTrialUser whether or not a value exists,
                    // so the screen can drop it for trial accounts.
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.client_type),
                            pd?.clientType,
                            hideForTrialUser = true  // hide the client-type for trial users
                        )
                    )
                }
                else {
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.client_type), "-----",
                            hideForTrialUser = true  // hide the client-type for trial users

                        )
                    )
                }
                //Status
                val status = if (isRenewalPending(pd)) {
                    // show the special “Renewal pending” row
                    AccountDetailsRowModel(
                        localizedContext.getString(R.string.status),
                        pd?.status?.capitalize(Locale.getDefault()) ?: "",
                        postInternetModeTitle = localizedContext.getString(R.string.renew_adblock_subscription_title),
                        postInternetModeInstructions = localizedContext.getString(R.string.renew_adblock_subscription_title),
                        showDivider = true,
                        postInternetModeBottom = true,
                        buttonName = pd?.status
                    )
                } else if (!pd?.status.isNullOrEmpty()) {
                    // absence of pending renewal
                    AccountDetailsRowModel(
                        localizedContext.getString(R.string.account_status),
                        pd?.status,
                        true
                    )
                } else {
                    // default fall-through
                    AccountDetailsRowModel(
                        localizedContext.getString(R.string.account_status),
                        "Inactive",
                        true
                    )
                }

                // The status row is always added, so rows always holds at least the username,
                // email, client-type and status entries.
                rows.add(status)
                //BillingCycle
                val billingPlan = pd?.billingPlan
                val billingCycle = pd?.billingCycle
                // A missing or empty cycle adds a placeholder plan row. The comparisons below are
                // case-sensitive, so only the four exact lowercase values map to display names,
                // and any other non-empty value adds no plan row.
                if (!billingCycle.isNullOrEmpty()) {
                    if(pd?.billingCycle.equals("monthly", ignoreCase = false)) {
                        rows.add(
                            AccountDetailsRowModel(
                                localizedContext.getString(R.string.plan),
                                "Monthly",
                            )
                        )
                    }
                    else if(pd?.billingCycle.equals("quarterly", ignoreCase = false)){
                        rows.add(
                            AccountDetailsRowModel(
                                localizedContext.getString(R.string.plan),
                                "Quarterly",
                            )
                        )
                    }
                    else if(pd?.billingCycle.equals("semiannually", ignoreCase = false)){
                        rows.add(
                            AccountDetailsRowModel(
                                localizedContext.getString(R.string.plan),
                                "Semi-Annually",
                            )
                        )
                    }
                    else if(pd?.billingCycle.equals("annually", ignoreCase = false)){
                        rows.add(
                            AccountDetailsRowModel(
                                localizedContext.getString(R.string.plan),
                                "Annually",
                            )
                        )
                    }
                }
                else {
                    rows.add(
                        AccountDetailsRowModel(
                            localizedContext.getString(R.string.plan),
                            "-----",
                        )
                    )
                }
                // Trial flag as reported by the API
                val apiTrialStatus = currentUser()?.profileData?.isTrial
                //Expiry Date
                if (!pd?.expiryDate.isNullOrEmpty()) {
                    val uiModeManager         = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    // Counts as TV when the UI mode is television or the Fire TV helper reports
                    // true; TV rows use the localized status label.
                    val isTv      = (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) || AppUtils.isFireTvDevice(appContext)
                    // pick which “status label” to show:
                    if (apiTrialStatus == 1) {  // trial user?
                        // Trial user
                        if (isTv) {
                            // Trial rows always pass isExpired false and set
                            // applyOrderExtensionSecondLaunch. A null grace period or
                            // remaining-day count becomes 0.
                            rows.add(
                                AccountDetailsRowModel(
                                    status = getStatusLabelLocalized( pd),
                                    date = pd?.expiryDate,
                                    postInternetModeTitle = localizedContext.getString(R.string.subscription_ends),
                                    postInternetModeInstructions = localizedContext.getString(R.string.subscription_ends),
                                    showDivider = false,
                                    isExpired = false,
                                    isExpiryRow = true,
                                    showRemainingDays = true,
                                    buttonName = pd?.status,
                                    gracePeriod = pd?.gracePeriod ?: 0,
                                    remainingDays = pd?.daysRemaining ?: 0,
                                    hideOnSecondLaunch = false,
                                    applyOrderExtensionSecondLaunch = true,
                                )
                            )
                        } else {
                            rows.add(
                                AccountDetailsRowModel(
                                    status = getStatusLabel(pd),
                                    date = pd?.expiryDate,
                                    postInternetModeTitle = localizedContext.getString(R.string.subscription_ends),
                                    postInternetModeInstructions = localizedContext.getString(R.string.subscription_ends),
                                    showDivider = false,
                                    isExpired = false,
                                    isExpiryRow = true,
                                    showRemainingDays = true,
                                    buttonName = pd?.status,
                                    gracePeriod = pd?.gracePeriod ?: 0,
                                    remainingDays = pd?.daysRemaining ?: 0,
                                    hideOnSecondLaunch = false,
                                    applyOrderExtensionSecondLaunch = true,
                                )
                            )
                        }
                    } else {
                        //Paid user
                        if (isTv) {
                            // Paid TV row: like the trial rows, but without
                            // applyOrderExtensionSecondLaunch, and isExpired stays false.
                            rows.add(
                                AccountDetailsRowModel(
                                    status = getStatusLabelLocalized( pd),
                                    date = pd?.expiryDate,
                                    postInternetModeTitle = localizedContext.getString(R.string.subscription_ends),
                                    postInternetModeInstructions = localizedContext.getString(R.string.subscription_ends),
                                    showDivider = false,
                                    isExpired = false,
                                    isExpiryRow = true,
                                    showRemainingDays = true,
                                    buttonName = pd?.status,
                                    gracePeriod = pd?.gracePeriod ?: 0,
                                    remainingDays = pd?.daysRemaining ?: 0,
                                    hideOnSecondLaunch = false,
                                )
                            )
                        } else {
                            // Paid non-TV row ties its flags to the account state. Example: status
                            // "expired" outside grace gives isExpired true, hideOnSecondLaunch
                            // true and no divider. The same status during grace gives
                            // hideOnSecondLaunch false and a divider.
                            rows.add(
                                AccountDetailsRowModel(
                                    status = getStatusLabel(pd),
                                    date = pd?.expiryDate,
                                    postInternetModeTitle = localizedContext.getString(R.string.subscription_ends),
                                    postInternetModeInstructions = localizedContext.getString(R.string.subscription_ends),
                                    showDivider = userManager.isInGracePeriod(),
                                    isExpired = isExpired(pd),
                                    isExpiryRow = true,
                                    showRemainingDays = true,
                                    buttonName = pd?.status,
                                    gracePeriod = pd?.gracePeriod ?: 0,
                                    remainingDays = pd?.daysRemaining ?: 0,
                                    hideOnSecondLaunch = !userManager.isInGracePeriod() && isExpired(pd),
                                )
                            )
                        }
                    }
                }
                else {
                    // Uses the non-localized status label as the first field and the placeholder
                    // as the value.
                    rows.add(AccountDetailsRowModel(
                            getStatusLabel(pd),
                            "-----"
                        )
                    )
                }

                // Reports an account-status event each time Initial runs for an expired or
                // renewal-pending profile. A null profile status is sent as an empty string.
                if (isExpired(pd) || isRenewalPending(pd)) {
                    currentUser()?.let { profile ->
                        val accountStatus = profile.profileData?.status
                        analytics.trackEventAccountStatusShowned(
                            ScreenName.SETTINGS_PROFILE,
                            accountStatus ?: "")
                    }
                }
            }

            is AccountDetailsAction.GetUserInfo -> {
            }
        }
    }




}
