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
import androidx.recyclerview.widget.l_2
import app.accountdetails.AccountDetailsViewModel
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
import auth.login.AccountDetailsViewModel as LoginAccountDetailsViewModel
import com.sylevex.App
import com.sylevex.R
import com.sylevex.core.model.AccountDetailsRowModel
import com.sylevex.core.model.ActiveAddon
import com.sylevex.core.model.LoggedInUser
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import settingsui.SwitchSupplier
import T.Q_2
import T.S_2
import T.T_2
import T.U_2
import T.u_2
import x3.b_2

/**
 * Shows account rows and add-ons. Both lists are rebuilt on a "profile_updated" local broadcast,
 * which is received only after onResume has registered the receiver.
 */
@AndroidEntryPoint
class AccountDetailsActivity : InjectableActivity() {
    private val accountViewModel: AccountDetailsViewModel by viewModels()

    private val subscriptionViewModel: LoginAccountDetailsViewModel by viewModels()

    private var rows = ArrayList<AccountDetailsRowModel>()
    private var activeAddons: List<ActiveAddon> = ArrayList()
    private var rowAdapter: RowAdapter? = null
    private var addonAdapter: AddonAdapter? = null
    private var selectedPosition = -1;
    /**
     * Set to false while loading, and the Up button is ignored until it is true again.
     */
    private var backEnabled = true

    private lateinit var binding: ServerListBaseBinding

    lateinit var billingClientLifecycle: BillingClientLifecycle

    private val profileUpdateReceiver2: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            setupRowList()
            bindAddons()
        }
    }

    /**
     * Port forwarding is always listed. If the user lacks it, an unpaid placeholder goes first,
     * and the listener is told that it is missing.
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
        // A new adapter is built on every call and replaces the previous one.
        addonAdapter = AddonAdapter(activeAddons, AddonSelectionListener(this, portForwardingMissing))

        binding.serverList?.setNestedScrollingEnabled(false)
        binding.serverList?.setLayoutManager(LinearLayoutManager(1))
        binding.serverList?.setAdapter(addonAdapter)

        binding.serverList?.addItemDecoration(l_2(this))
    }

    /**
     * Asks the view model to rebuild its rows, then rebinds add-ons 500 ms later on this thread's
     * looper.
     */
    protected fun setupRowList() {
        accountViewModel.onEvent(AccountDetailsAction.Initial)
        rows = accountViewModel.rows
        rowAdapter?.notifyItemInserted(rows.size)
        Handler().postDelayed({ bindAddons() }, 500)


        // Rows map to actions by their label text, so a label must equal one of these strings
        // exactly. Any other label sends NoAction.
        rowAdapter = RowAdapter(rows, { row ->
            val actionName = when (row.label) {
                getString(2132017835) -> AccountDetailsAction.MACLogin
                getString(2132018020) -> AccountDetailsAction.ChangePassword
                getString(2132018014) -> AccountDetailsAction.ChangeLocation
                getString(2132017613) -> AccountDetailsAction.CouponManagement
                getString(2132018223) -> AccountDetailsAction.ChangeOpenvpnCredentials
                getString(2132017830) -> AccountDetailsAction.ChangeEmail
                getString(2132018214) -> AccountDetailsAction.Logout
                else -> AccountDetailsAction.NoAction
            }
            accountViewModel.onEvent(actionName)
            Unit
        })

        binding.favoriteList.setNestedScrollingEnabled(false);
        binding.favoriteList.setLayoutManager(LinearLayoutManager(1))
        binding.favoriteList.setAdapter(rowAdapter)

        // Item dividers are added only on a TV.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            binding.favoriteList?.addItemDecoration(l_2(this@AccountDetailsActivity))
        }
    }

    /**
     * The title is always the network error string, whatever the message says.
     */
    private fun showErrorDialog(message: String) {
        val builder = b_2(this, 0)
        val params = builder.a
        params.d = getString(R.string.network_error)
        params.f = message
        builder.g(getString(R.string.ok), DialogButtonListener(0))
        builder.a().show()
    }

    /**
     * With no SKU, this opens the general subscriptions page. With one, the URL becomes, for
     * example, ...subscriptions?sku=monthly&package=<this app's package>.
     */
    private fun openSubscriptionSettings(user: LoggedInUser) {
        val sku = user.profileData?.paymentGateway?.sku ?: ""
        val format: String =
            if (sku.isEmpty()) "https://play.google.com/store/account/subscriptions" else String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                sku,
                getPackageName()
            )
        // The event is reported before the store page opens.
        trackPaymentEvent(user.paymentGateway, "Manage Subscription")
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse(format))
        startActivity(intent)
    }


    /**
     * Besides showing progress, this blocks Up navigation while loading.
     */
    private fun setLoading2(loading: Boolean) {
        ViewUtils.setVisible(binding.progressBar, loading)
        backEnabled = !loading
        if (!loading){
            setLoading(false)
        } else{
            setLoading(true)
        }
    }

    /**
     * Nothing is sent when no user is logged in. Any field missing from the user is sent as an
     * empty string.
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
            accountViewModel.analyticsReporter.reportPayment(
                billingCycle,
                paymentGateway,
                "profile",
                status,
                payVia,
                action
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        addBackCallback(SwitchSupplier(1, this), this)
        setStatusBarColor2(this, R.color.green)
        // Pick the insets controller implementation for this SDK level
        val activityWindow = window
        val viewController = u_2(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) U_2(activityWindow, viewController)
        else if (sdkInt >= 30) T_2(activityWindow, viewController)
        else if (sdkInt >= 26) S_2(activityWindow, viewController)
        else Q_2(activityWindow, viewController)
        insetsController.t(resources.getBoolean(R.bool.isDarkTheme))
        // lifecycleScope runs on Dispatchers.Main.immediate, and this block never suspends, so it
        // finishes before launch returns. The TV focus request below depends on binding already
        // being set.
        lifecycleScope.launch {
            binding = ServerListBaseBinding.inflate(layoutInflater)
            setContentView(binding.getRoot())

            billingClientLifecycle = (application as App).billingClientLifecycle
            // Ties the billing client to this activity's lifecycle.
            lifecycle.addObserver(billingClientLifecycle)


            binding.lifecycleOwner = this@AccountDetailsActivity

            setSupportActionBar(binding.toolbar)
            // Show the Up button in the action bar.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.allSettings))
            // bindAddons runs now and again 500 ms later from setupRowList.
            setupRowList()
            bindAddons()

            // Any result ends loading, but only a success replaces the app-wide location list.
            accountViewModel.vpnAccountsResult.observe(this@AccountDetailsActivity, Observer { result: VpnAccountsResult? ->
                setLoading2(false)
                if (result is VpnAccountsResult.Success) {
                    App.Companion.myLocations = result.data.body.toList().toMutableList()
                }
            })


            // Retry is hidden while a request is pending and shown again when it is not.
            accountViewModel.pendingState.observe(this@AccountDetailsActivity, Observer {
                if (it?.pending == true) {
                    binding.retryButton?.setOnClickListener(null)
                    binding.retryButton?.visibility = View.GONE
                } else {
                    binding.retryButton?.visibility = View.VISIBLE
                }
            })
            // An empty error means the request went through, and the completion dialog shows only
            // if a user is logged in. A non-empty error logs both cancel events and shows the
            // error.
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

            // Shows progress and asks the view model to retry.
            binding.retryButton?.setOnClickListener {
                binding.progressBar.visibility = View.VISIBLE
                accountViewModel.onEvent(AccountDetailsAction.ReTry)
            }
            // Opens the store's subscription settings, and does nothing when no user is logged in.
            binding.emptyView.setOnClickListener {
                accountViewModel.currentUser()?.let { user -> openSubscriptionSettings(user) }
            }
        }


        // On a TV, this gives initial focus to the empty view so D-pad navigation has a starting
        // point.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            binding.emptyView.requestFocus()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileUpdateReceiver2)
    }

    /**
     * Up is consumed even while loading, so the activity stays open until loading ends.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                if (backEnabled) finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        val intent = IntentFilter("profile_updated")
        // Registered on every resume, so profile updates are received only after the first
        // onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.profileUpdateReceiver2, intent)
        viewModel = accountViewModel
        super.onResume()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
