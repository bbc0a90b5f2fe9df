/*
 * Shows account settings as two lists: action rows taken from AccountDetailsViewModel, and add-on
 * entries taken from the current user's profile. Row taps are turned into AccountDetailsAction
 * events for the view model. onCreate inflates the layout, builds both lists and observes
 * view-model LiveData for VPN accounts, retry state and pending subscription requests. A local
 * "profile_updated" broadcast rebuilds both lists; it is registered in onResume and removed in
 * onDestroy, and the companion's static helpers can also trigger the rebuild. setLoading2 ties the
 * loading indicator to backEnabled, which gates the Up button.
 */
package com.sylevex.ui.accountdetails

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.accountdetails.AccountDetailsViewModel
import app.analytics.AnalyticsReporter
import com.sylevex.core.api.Result
import com.sylevex.core.model.UserResponse
import app.accountdetails.AddonSelectionListener
import app.accountdetails.DialogButtonListener
import app.accountdetails.InjectableActivity
import app.adapters.AddonAdapter
import app.adapters.RowAdapter
import app.billing.BillingClientLifecycle
import app.databinding.ServerListBaseBinding
import app.ui.motion.StatusBarKt.addBackCallback
import app.ui.motion.StatusBarKt.setStatusBarColor2
import views.ViewUtils
import auth.login.LoginViewModel
import com.sylevex.App
import com.sylevex.R
import com.sylevex.core.model.AccountDetailsRowModel
import com.sylevex.core.model.ActiveAddon
import com.sylevex.core.model.LoggedInUser
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import settingsui.SwitchSupplier
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@AndroidEntryPoint
class AccountDetailsActivity : InjectableActivity() {
    val accountViewModel: AccountDetailsViewModel by viewModels()

    /**
     * Its pendingState drives the pending-subscription dialog and the cancel events in onCreate.
     */
    private val subscriptionViewModel: LoginViewModel by viewModels()

    /** The same login view model, for the account picker's listeners. */
    @JvmField val loginViewModelLazy: Lazy<LoginViewModel> = viewModels()

    /**
     * Replaced, not mutated, by setupRowList with the view model's rows, so each RowAdapter built
     * there holds the list current at that call.
     */
    private var rows = ArrayList<AccountDetailsRowModel>()
    /**
     * The current user's add-ons, with a port-forwarding placeholder prepended by bindAddons when
     * the user lacks one.
     */
    private var activeAddons: List<ActiveAddon> = ArrayList()
    private var rowAdapter: RowAdapter? = null
    private var addonAdapter: AddonAdapter? = null
    @JvmField var selectedPosition = -1
    /**
     * Cleared by setLoading2 while loading; when false the toolbar Up press is consumed without
     * finishing.
     */
    @JvmField var backEnabled = true

    /**
     * Assigned inside onCreate's coroutine; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ServerListBaseBinding

    lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * A "profile_updated" local broadcast rebuilds the rows, then the add-ons; setupRowList also
     * schedules another bindAddons 500 ms later.
     */
    private val profileUpdateReceiver2: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            setupRowList()
            bindAddons()
        }
    }

    /**
     * Rebuilds the add-on list from the current user, starting empty when there is none. If no
     * add-on has slug "port_forwarding", an "unpaid" placeholder with that slug is put first, so
     * [a] becomes [port_forwarding, a]. The same flag is passed to AddonSelectionListener.
     */
    protected fun bindAddons() {
        val user: LoggedInUser? = accountViewModel.currentUser()
        activeAddons = user?.profileData?.activeAddons ?: listOf<ActiveAddon>()
        val portForwardingMissing = activeAddons.firstOrNull { it.slug == "port_forwarding" } == null || activeAddons.isEmpty()
        if (portForwardingMissing) {
            val pf = ActiveAddon("port_forwarding", getString(2132018231), "Expires on 07th, July 2024", "", "unpaid")
            val newList = ArrayList<ActiveAddon>()
            // Add the first element (pf)
            newList.add(pf)
            // Add all elements from the original list
            newList.addAll(activeAddons)
            activeAddons = newList
        }
        addonAdapter = AddonAdapter(activeAddons, AddonSelectionListener(this, portForwardingMissing))

        // serverList is nullable in the binding; when it is null these calls do nothing.
        binding.serverList?.setNestedScrollingEnabled(false)
        binding.serverList?.setLayoutManager(LinearLayoutManager(this))
        binding.serverList?.setAdapter(addonAdapter)

        // The count check keeps repeated rebuilds from stacking an extra divider each time.
        if (binding.serverList?.itemDecorationCount == 0) {
            binding.serverList?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Sends the Initial event, takes the view model's rows and swaps in a new RowAdapter. Add-ons
     * are rebound 500 ms later on a Handler bound to the calling thread's Looper.
     */
    protected fun setupRowList() {
        accountViewModel.onEvent(AccountDetailsAction.Initial.INSTANCE)
        rows = accountViewModel.rows
        rowAdapter?.notifyItemInserted(rows.size)
        Handler().postDelayed({ bindAddons() }, 500)


        // Rows are matched by their visible label against string resources; the first equal label
        // wins and anything unmatched sends NoAction, so changing a label string changes which
        // action its row triggers.
        rowAdapter = RowAdapter(rows, { row ->
            val actionName = when (row.label) {
                getString(2132017835) -> AccountDetailsAction.MACLogin.INSTANCE
                getString(2132018020) -> AccountDetailsAction.ChangePassword.INSTANCE
                getString(2132018014) -> AccountDetailsAction.ChangeLocation.INSTANCE
                getString(2132017613) -> AccountDetailsAction.CouponManagement.INSTANCE
                getString(2132018223) -> AccountDetailsAction.ChangeOpenvpnCredentials.INSTANCE
                getString(2132017830) -> AccountDetailsAction.ChangeEmail.INSTANCE
                getString(2132018214) -> AccountDetailsAction.Logout.INSTANCE
                else -> AccountDetailsAction.NoAction.INSTANCE
            }
            accountViewModel.onEvent(actionName)
            Unit
        })

        binding.favoriteList.setNestedScrollingEnabled(false);
        binding.favoriteList.setLayoutManager(LinearLayoutManager(this))
        binding.favoriteList.setAdapter(rowAdapter)

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Dividers are added only in TV UI mode, and only once per list.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION && binding.favoriteList.itemDecorationCount == 0) {
            binding.favoriteList?.addItemDecoration(DividerItemDecoration(this@AccountDetailsActivity, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Modal with the network-error title, the given message and a single OK button.
     */
    private fun showErrorDialog(message: String) {
        val builder = MaterialAlertDialogBuilder(this, 0)
        builder.setTitle(getString(R.string.network_error))
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok), DialogButtonListener(0))
        builder.create().show()
    }

    /**
     * Uses the plain Play Store subscriptions page when the gateway has no sku, otherwise a link
     * carrying the sku and this package name. The payment event is logged before the VIEW intent
     * starts.
     */
    private fun openSubscriptionSettings(user: LoggedInUser) {
        val sku = user.profileData?.paymentGateway?.sku ?: ""
        val format: String =
            if (sku.isEmpty()) "https://play.google.com/store/account/subscriptions" else String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                sku,
                getPackageName()
            )
        trackPaymentEvent(user.paymentGateway, "Manage Subscription")
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse(format))
        startActivity(intent)
    }


    /**
     * Besides showing or hiding the indicator, this blocks Up navigation during loading and
     * forwards the state to the inherited setLoading.
     */
    fun setLoading2(loading: Boolean) {
        ViewUtils.setVisible(binding.loadingIndicator, loading)
        backEnabled = !loading
        if (!loading){
            setLoading(false)
        } else{
            setLoading(true)
        }
    }

    /**
     * Reports only while a user is logged in; a missing billing cycle, gateway or status is sent
     * as an empty string, and the screen is always "profile".
     */
    fun trackPaymentEvent(payVia: String, action: String) {
        if (accountViewModel.currentUser() != null) {
            accountViewModel.currentUser()
            val user: LoggedInUser? = accountViewModel.currentUser()
            val billingCycle = user?.billingCycle ?: ""
            val user2: LoggedInUser? = accountViewModel.currentUser()
            val paymentGateway = user2?.paymentGateway ?: ""
            val user3: LoggedInUser? = accountViewModel.currentUser()
            val status = user3?.profileData?.status ?: ""
            AnalyticsReporter.reportPayment(
                billingCycle,
                paymentGateway,
                "profile",
                status,
                payVia,
                action
            )
        }
    }

    /** An add-on tap, reported like the payment events with the event as its action. */
    fun logEvent(event: String, screen: String) = trackPaymentEvent(screen, event)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        addBackCallback(SwitchSupplier(1, this), this)
        setStatusBarColor2(this, R.color.green)
        // The compat controller picks its implementation by SDK level.
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Light status-bar icons follow the isDarkTheme boolean resource.
        insetsController.isAppearanceLightStatusBars = resources.getBoolean(R.bool.isDarkTheme)
        // lifecycleScope dispatches on the immediate main dispatcher, so when called on the main
        // thread this block runs inline and binding is set before the TV focus check below reads
        // it.
        lifecycleScope.launch {
            binding = ServerListBaseBinding.inflate(layoutInflater)
            setContentView(binding.getRoot())

            // The billing client comes from the App instance and, added as an observer, follows
            // this activity's lifecycle.
            billingClientLifecycle = (application as App).billingClientLifecycle
            lifecycle.addObserver(billingClientLifecycle)


            binding.lifecycleOwner = this@AccountDetailsActivity

            setSupportActionBar(binding.toolbar)
            // Show the Up button in the action bar.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.allSettings))
            // Rows first, then add-ons; setupRowList also posts a second bindAddons half a second
            // later.
            setupRowList()
            bindAddons()

            // Any result ends loading; only a success replaces App.myLocations, with a fresh
            // mutable copy of the list.
            accountViewModel.vpnAccountsResult.observe(this@AccountDetailsActivity, Observer { result: Result<MutableList<UserResponse.VpnAccount>>? ->
                setLoading2(false)
                if (result is Result.Success) {
                    App.Companion.myLocations = result.data.toMutableList()
                }
            })


            // The retry button is hidden only while a request is pending; a null state shows it.
            accountViewModel.pendingState.observe(this@AccountDetailsActivity, Observer {
                if (it?.pending == true) {
                    binding.retryButton?.visibility = View.GONE
                } else {
                    binding.retryButton?.visibility = View.VISIBLE
                }
            })
            // A null state only clears loading. With no error, a completion dialog shows the
            // amount and currency (empty if null) when a user is logged in. With an error, two
            // cancel events are reported and the error is shown.
            subscriptionViewModel.pendingState.observe(this@AccountDetailsActivity, Observer { it: PendingResponse? ->
                setLoading2(false)
                if (it is PendingResponse) {
                    if (it.error.isNullOrEmpty()) {
                        val user2: LoggedInUser? = accountViewModel.currentUser()
                        if (user2 != null) {
                            PendingCompleteDialog.Companion.newInstance(it.amount.toString(),
                                (it.currency ?: ""), "", "", "manage-subscriptions").show(
                                supportFragmentManager,
                                "complete_pending"
                            )
                            return@Observer
                        }
                        return@Observer
                    }
                    trackPaymentEvent("", "Cancel Button Clicked")
                    trackPaymentEvent("", "Cancel Request Success")
                    showErrorDialog(it.error)
                }
            })

            // Shows the indicator directly rather than through setLoading2, so backEnabled keeps
            // its value; then asks the view model to retry.
            binding.retryButton?.setOnClickListener {
                binding.loadingIndicator.visibility = View.VISIBLE
                accountViewModel.onEvent(AccountDetailsAction.ReTry.INSTANCE)
            }
            // Opens subscription management only for a logged-in user.
            binding.emptyView.setOnClickListener {
                accountViewModel.currentUser()?.let { user -> openSubscriptionSettings(user) }
            }
        }


        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // On TV, initial focus goes to the empty view.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            binding.emptyView.requestFocus()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The receiver stays registered from onResume through onPause, so profile updates still
        // rebuild the lists while the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileUpdateReceiver2)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                // Up is always consumed; it finishes only when backEnabled, so during loading it
                // does nothing.
                if (backEnabled) finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        val intent = IntentFilter("profile_updated")
        // Unregistering first leaves a single registration however many times the screen resumes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.profileUpdateReceiver2)
        LocalBroadcastManager.getInstance(this).registerReceiver(this.profileUpdateReceiver2, intent)
        // The view model becomes the inherited sessionManager on every resume.
        sessionManager = accountViewModel
        super.onResume()
    }

    /**
     * Called by the logout confirmation when the VPN is already down. The account screen holds no
     * connection of its own, so there is nothing to release before logout.
     */
    fun onDisconnected() {
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showError(activity: AccountDetailsActivity, message: String?) {
            // A null message shows as an empty dialog body.
            activity.showErrorDialog(message ?: "")
        }

        /** Rebuilds the account rows. */
        @JvmStatic
        fun reloadAccount(activity: AccountDetailsActivity) {
            // This also sends the Initial event again and schedules the delayed add-on rebind.
            activity.setupRowList()
        }

        /** Rebuilds the add-ons. */
        @JvmStatic
        fun reloadSubscription(activity: AccountDetailsActivity) {
            activity.bindAddons()
        }
    }
}
