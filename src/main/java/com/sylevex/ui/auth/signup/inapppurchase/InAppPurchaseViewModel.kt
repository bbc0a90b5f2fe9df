/*
 * Drives a sign-up screen that sells store subscriptions: it loads the store plans, signs a user
 * in with a received username and password, and registers or upgrades a subscription with the
 * backend once a store purchase completes. Login and registration each collect a repository flow
 * in viewModelScope and turn its results into LiveData: loading shows progress, plans carries the
 * plan list held in the companion's storePlans, and signUpResult carries the logged-in user or an
 * API error. Successful results go through handleLoggedInUser, which saves the user and posts
 * success, and failures go through handleFailure. The isSubmitting flag lets through only the
 * first login or the first successful registration result.
 */
package com.sylevex.ui.auth.signup.inapppurchase

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.viewmodel.BillingViewModel
import com.android.billingclient.api.Purchase
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.inapppurchase.IAPRepository
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.subscription.InAppPurchaseRepository
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.BuildApi
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.StorePlan
import com.sylevex.core.model.UserAccountReceiver
import com.sylevex.core.model.UserResponse
import config.AppSettings
import app.lifecycle.SingleLiveEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsReporter
import org.json.JSONObject
import app.storage.Storage
import app.auth.profile.UserProfileHandler
import app.session.UserSessionManager
import java.util.Locale
import tasks.PlansRunnable

class InAppPurchaseViewModel(
    private val context: Context,
    private val storage: Storage,
    private val appSettings: AppSettings,
    private val userManager: UserSessionManager,
    private val repository: IAPRepository,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val loginRepository: LoginRepository,
    private val analytics: AnalyticsReporter,
    private val userProfileHandler: UserProfileHandler
) : ViewModel(), UserAccountReceiver, PlansRunnable.Screen {
    /**
     * Must be assigned before querySkuDetails is called; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingViewModel: BillingViewModel
    /**
     * Set by the first account submission and by the first successful registration result; nothing
     * shown clears it, so later submissions and later Success results are ignored for the life of
     * this view model.
     */
    private var isSubmitting = false

    private val _plans = SingleLiveEvent<PlansResult>()
    /**
     * Exposes the mutable event itself rather than a read-only LiveData, so code outside this
     * class can also set it.
     */
    val plans = _plans

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _signUpResult = MutableLiveData<SignUpResult>()
    val signUpResult: LiveData<SignUpResult> = _signUpResult

    private val _flag = MutableLiveData<Boolean>()
    val flag: LiveData<Boolean> = _flag

    /**
     * These getters and the two below hand out constructor dependencies and existing LiveData
     * under other names; state and events are the same objects as plans and signUpResult.
     */
    val userSession get() = userManager
    val analyticsReporter get() = analytics
    val dispatchers get() = dispatcherProvider
    val storeRepository get() = repository
    val attributes get() = storage
    val state: LiveData<PlansResult> get() = plans
    val events: LiveData<SignUpResult> get() = signUpResult

    /** AppConstants.ERROR while the plans could not be had. */
    val plansStatus = MutableLiveData<String>()

    /** The plan the user chose to buy. */
    var selectedPlan: StorePlan? = null

    /**
     * Fetches the store plans, from the cache unless refresh is asked for. It runs on the main
     * dispatcher, because the fetch sets LiveData values; the network call itself suspends.
     */
    fun getPlans(refresh: Boolean) {
        viewModelScope.launch { StorePlansFetcher(this@InAppPurchaseViewModel, refresh).fetch() }
    }

    /** Ends the loading and hands the screen the store plans. */
    override fun showPlans() {
        setLoading(false)
        // Passes the shared companion list itself, not a copy, so the screen sees whatever
        // storePlans holds at that moment.
        plans.value = PlansResult.Success(storePlans)
    }

    /** Asks the store for the plans' details, which a purchase flow needs. */
    override fun querySkuDetails(skuIds: List<String>) = billingViewModel.billingClientLifecycle.querySkuDetails(skuIds)

    fun getActivitySelectedPlan(plan: StorePlan) {
        selectedPlan = plan
    }

    // ---------------------------------------------------------------------------
    // User account
    // ---------------------------------------------------------------------------

    override fun onUserAccountReceived(
        username: String,
        password: String
    ) {
        // Makes a second submission return at once, before anything is launched.
        if (isSubmitting) return
        isSubmitting = true
        setLoading(false)

        // The launch runs on the io dispatcher, but launchIn(viewModelScope) collects the flow in
        // viewModelScope's own context, so the handlers below run there and not on io.
        viewModelScope.launch(dispatcherProvider.io) {
            loginRepository.login(username, password).onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Only a PaidUser conversion moves on; any other conversion result posts
                        // nothing and leaves isSubmitting set.
                        val conversionResult = result.data.convertToLoggedInUser(password)
                        if (conversionResult is UserResponse.ConversionResult.Success.PaidUser) {
                            handleLoggedInUser(conversionResult.loggedInUser, null)
                        }
                    }
                    is Result.Error -> handleFailure(result.exception.message, null)
                    else -> handleFailure(context.getString(R.string.status_login_failed), null)
                }
            }.launchIn(viewModelScope)
        }
    }

    // ---------------------------------------------------------------------------
    // Purchase registration
    // ---------------------------------------------------------------------------

    fun registerPurchase(purchase: Purchase, plan: StorePlan) {
        viewModelScope.launch(dispatcherProvider.io) {
            val hasUser = userManager.hasRegisteredUser()
            val originalJson = purchase.originalJson
            // An upgrade is sent only when a registered user exists and that user has a username;
            // in every other case a new subscription is registered. Both calls take the same
            // arguments, with the first product of the purchase as the product id.
            val flow = if (hasUser && !userManager.isUsernameMissing) {
                // Upgrade subscription for registered user
                inAppPurchaseRepository.upgradeSubscription(
                    BuildApi.DEVICE_TYPE,
                    purchase.purchaseToken,
                    purchase.products.first(),
                    "com.zeus.vpn.app",
                    plan.pid.toString(),
                    storage.getString("customer_id", ""),
                    plan.productBillingCycle.lowercase(Locale.getDefault()),
                    "playstore",
                    purchase.orderId ?: "",
                    originalJson,
                    userManager.loggedInUser?.vpnCredentials?.username ?: "",
                    plan.trialDays
                )
            } else {
                // Register subscription for new user
                inAppPurchaseRepository.registerSubscription(
                    BuildApi.DEVICE_TYPE,
                    purchase.purchaseToken,
                    purchase.products.first(),
                    "com.zeus.vpn.app",
                    plan.pid.toString(),
                    storage.getString("customer_id", ""),
                    plan.productBillingCycle.lowercase(Locale.getDefault()),
                    "playstore",
                    purchase.orderId ?: "",
                    originalJson,
                    userManager.loggedInUser?.vpnCredentials?.username ?: "",
                    plan.trialDays
                )
            }

            // Each emitted result is handled on the main dispatcher, because the branches set
            // LiveData values directly.
            flow.onEach { result ->
                withContext(dispatcherProvider.main) {
                    // Loading turns progress on; Success, Error and any other result turn it off.
                    when (result) {
                        is Result.Success -> if (!isSubmitting) {
                            // Only the first Success is handled; the flag blocks any repeated
                            // Success emission.
                            isSubmitting = true
                            setLoading(false)
                            // Convert the subscription response into a logged-in user (new or upgraded)
                            val conversionResult = if (userManager.isUsernameMissing) {
                                // The choice reads isUsernameMissing again here, so it follows the
                                // session state at the time of the result, not at the time of the
                                // request. Example: when no username is stored, the response
                                // becomes a registered user; otherwise it becomes an upgraded user
                                // built with the stored password, or an empty string if there is
                                // none.
                                result.data.convertToRegisteredUser(appSettings, userManager.loggedInUser)
                            } else {
                                result.data.convertToUpgradedUser(userManager.loggedInUser?.vpnCredentials?.password ?: "", userManager.loggedInUser)
                            }
                            if (conversionResult is UserResponse.ConversionResult.Success.PaidUser) {
                                handleLoggedInUser(conversionResult.loggedInUser, purchase)
                            }
                        }

                        is Result.Error ->{
                            // The failure is sent to analytics together with the request
                            // parameters only when the exception has a message; signUpResult gets
                            // the failure either way.
                            val message = result.exception.message
                            val params = buildSubscriptionParams(plan, purchase)
                            if (message != null) {
                                analytics.reportDisconnect(message,params)
                            }
                            _signUpResult.value = SignUpResult.Failure.ApiError(message)
                            handleFailure(result.exception.message,"")
                        }

                        is Result.Loading -> setLoading(true)

                        else -> {
                            // With no exception to read, the generic login-failed string is both
                            // reported to analytics and shown.
                            val message = context.getString(R.string.status_login_failed)
                            val params = buildSubscriptionParams(plan, purchase)
                            analytics.reportDisconnect(message,params)
                            handleFailure(context.getString(R.string.status_login_failed),"")
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    // ---------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------

    fun buildSubscriptionParams(plan: StorePlan, purchase: Purchase): String {
        // Builds the same arguments as the registration calls, but passes the billing cycle
        // without lowercasing it.
        val params = ApiParams.registerSubscriptionParams(
            BuildApi.DEVICE_TYPE,
            purchase.purchaseToken,
            purchase.products.first(),
            "com.zeus.vpn.app",
            plan.pid.toString(),
            storage.getString("customer_id", ""),
            plan.productBillingCycle,
            "playstore",
            purchase.orderId ?: "",
            purchase.originalJson,
            userManager.loggedInUser?.vpnCredentials?.username ?: "",
            plan.trialDays
        )
        // Turns the parameters into a JSONObject and returns its JSON text. When params is null,
        // toString is called on null, so the result is the four-letter string "null".
        return params?.let { JSONObject(it) }.toString()
    }

    fun setLoading(isLoading: Boolean) {
        // Setting value rather than posting it means this must be called on the main thread.
        _loading.value = isLoading
    }

    fun handleFailure(
        errorMessage: String?,
        subId: String?
    ) {
        setLoading(false)
        // Uses postValue, so the failure can be posted from any thread; it arrives on the main
        // thread later.
        _signUpResult.postValue(SignUpResult.Failure.ApiError(errorMessage))
        val matchedPlan = storePlans.find { it.skuPlayStore == "" }
        if (matchedPlan != null) {
            if (!subId.isNullOrEmpty()) {
                subId.substring(8)
            }
        }
    }

    fun handleLoggedInUser(
        loggedInUser: LoggedInUser,
        purchase: Purchase?
    ) {
        // The UI mode tells whether the app runs on a television. That flag is saved with the
        // user.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        // The user is saved before the profile fetch and the storage refresh. Success is posted
        // only after those steps.
        userManager.saveUser(loggedInUser, isTv)
        userProfileHandler.fetchUserProfile(loggedInUser, true)
        userManager.persistenceStorage.refresh()
        _signUpResult.value = SignUpResult.Success(loggedInUser)
        // Looks for the plan whose store SKU equals the purchase's first product. When purchase is
        // null, as it is after a plain login, it compares against an empty string.
        val matchedPlan = storePlans.firstOrNull { it.skuPlayStore == (purchase?.products?.get(0) ?: "") }
        if (matchedPlan != null) {
            purchase?.orderId
        }
    }

    // ---------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------

    private val UserSessionManager.loggedInUser get() = getLoggedInUser()
    /**
     * Each read of these two properties calls the session manager again, so two reads can return
     * different values if the session changes in between.
     */
    private val UserSessionManager.isUsernameMissing get() = isUsernameMissing()

    companion object {
        // Lives in the companion, so every instance of this view model and any Java caller share
        // the same mutable list.
        @JvmField
        var storePlans: ArrayList<StorePlan> = ArrayList()
    }

}
