/*
 * Runs the main dashboard screen with a side drawer, wiring the drawer, header and card buttons
 * and reacting to LiveData from three view models. Drawer and card clicks hand an action to
 * DashboardViewModel.navigateTo; a NavigateTo state stores it in pendingNavigation and closes the
 * drawer, and onDrawerClosed then opens the matching screen or dialog and resets the field to
 * NONE. Local broadcasts for profile, preference, app-update and password changes are
 * re-registered on each onResume and dropped in onDestroy, while the Firestore-path receiver lives
 * from onCreate to onDestroy. Notification and quick-connect extras are handled on first creation
 * and on each new intent, a reconnect extra only in onCreate.
 */
package com.sylevex.ui.dashboard

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.accountdetails.AccountDetailsViewModel
import app.accountdetails.DialogButtonListener
import app.auth.AppUtils
import app.auth.profile.ViewStateObserver
import app.billing.BillingClientLifecycle
import app.dashboard.DashboardDialogClickListener2
import app.dashboard.DashboardDialogShowListener
import app.dashboard.DashboardStateHandler
import app.dashboard.ForwardingObserver
import app.dashboard.checkDeviceRoot
import app.dashboard.registerFirestoreListener
import app.dashboard.InjectableActivity
import app.dashboard.NavigationAdapter
import app.dashboard.NoOpDialogClickListener
import app.dashboard.ReviewViewModel
import app.databinding.DrawerBaseBinding
import app.protocol.settings.DialogShowListener
import app.storage.AppStateStore
import app.sync.SyncLock
import app.ui.base.ActionLambda
import app.ui.base.FocusBackgroundListener
import app.ui.motion.StatusBarKt.addBackCallback
import app.ui.motion.StatusBarKt.setStatusBarColor2
import views.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.App
import com.sylevex.R
import com.sylevex.core.model.NavigationLocker
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.base.connection.ConnectParams
import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.notifications.NotificationActivity
import com.sylevex.ui.qr.QRCodeActivity
import com.sylevex.ui.referafriend.ReferAFriendActivity
import com.sylevex.ui.settings.SettingsActivity
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DashboardActivity : InjectableActivity(), NavigationLocker {
    /**
     * Each view model comes from viewModels(), which creates it on first access and keeps it for
     * this activity across configuration changes.
     */
    private val authViewModel: AccountDetailsViewModel by viewModels()
    val dashboardViewModel: DashboardViewModel by viewModels()
    val connectionViewModel: ReviewViewModel by viewModels()

    /**
     * SystemClock.elapsedRealtime value of the last accepted tap on the locations card; it starts
     * at 0, and elapsed time counts from boot, so the first tap after more than half a second of
     * uptime passes the 500 ms check.
     */
    @JvmField var lastActionTime = 0L
    /**
     * Read once from the launching intent in onCreate and reused by appUpdateReceiver, so later
     * PerformChecks events carry that same value even after onNewIntent replaces the intent.
     */
    private var isComingFromVpnPermission: Boolean = false

    @Inject
    lateinit var persistenceStorage: AppStateStore

    private val permissionRequestCode = 1
    lateinit var binding: DrawerBaseBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle
    var alertDialog2: AlertDialog? = null
    /**
     * Action waiting for the drawer to finish closing; onDrawerClosed performs it and sets it back
     * to NONE.
     */
    var pendingNavigation = NavigationActions.NONE
    /**
     * Mirrors the last value passed to setNavigationEnabled; it starts true, matching a drawer
     * that starts unlocked.
     */
    @JvmField var navigationEnabled = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.black)


        // Access the insets controller
        val statusBarManager = WindowInsetsControllerCompat(window, window.decorView)

        // Control light or dark status bar
        val isLightStatusBar = resources.getBoolean(R.bool.light_status_bar)
        statusBarManager.isAppearanceLightStatusBars = isLightStatusBar
        // When another activity sits below this one in its task, this instance closes at once and
        // skips all the setup below, so only a task-root dashboard builds its UI, registers
        // receivers and starts view-model work.
        if (!isTaskRoot) {
            finish()
            return
        }

        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_dashboard, null, false
        )

        setContentView(binding.root)
        // Back presses show the exit confirmation rather than closing the screen; the lambda
        // returns true after showing it.
        addBackCallback({ showConfirmDialog(); true }, this)
        binding.viewModel = dashboardViewModel
        sessionManager = dashboardViewModel

        var uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        }
        uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // The drawer-opening menu button is wired only when the device is neither in television
        // mode nor a Fire TV device; the toolbar check above tests television mode alone, so a
        // Fire TV that does not report that mode gets the toolbar but no button handler.
        // menuButton may be absent from the layout, and then nothing is wired.
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION && !AppUtils.isFireTvDevice(this)) {
            val menuButton: TextView? = binding.root.findViewById(R.id.menuButton)


            menuButton?.setOnClickListener {
                binding.drawer.openDrawer(GravityCompat.START)
            }
        }
        val name = getString(R.string.notification_channel)
        val descriptionText = getString(R.string.notification_channel_description)
        val detailText = getString(R.string.notification_channel_more)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The first NotificationChannel argument is the channel id, so the
            // notification_channel string serves as the id, notification_channel_description as
            // the visible name and notification_channel_more as the description; channels exist
            // only from Android O, so older versions skip this block.
            val channel = NotificationChannel(name, descriptionText, NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableVibration(true)

            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.description = detailText

            val notificationManager: NotificationManager? =
                getSystemService(NotificationManager::class.java)
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every onCreate keeps a single channel.
            notificationManager?.createNotificationChannel(channel)
        }

        val application = application as App
        billingClientLifecycle = application.billingClientLifecycle
        // The billing object is owned by the App instance; adding it as an observer gives it this
        // activity's lifecycle callbacks for as long as the screen lives.
        lifecycle.addObserver(billingClientLifecycle)
        isComingFromVpnPermission = intent?.extras?.getBoolean("isComingFromVpnPermission", false) ?: false

        this.supportActionBar?.show()


        observeFragment()
        observeNavigationState()
        observeEvents()
        observeHomeViewFlag()
        observeScreenStates()
        observeReadCount()

        // On every creation the three events go out in this order: OnResume, then Refresh, then
        // PerformChecks carrying the flag read from the intent above.
        dashboardViewModel.setStateEvent(DashboardEvent.OnResume.INSTANCE)
        dashboardViewModel.setStateEvent(DashboardEvent.Refresh.INSTANCE)
        dashboardViewModel.setStateEvent(DashboardEvent.PerformChecks(isComingFromVpnPermission))

        binding.root.findViewById<MaterialCardView>(R.id.dashboard_locationsCallBtn)!!.setOnClickListener {
            // Debounce of 500 ms: with a tap accepted at 10000 ms, a tap at 10300 ms is ignored
            // because 300 is not above 500, while one at 10600 ms goes through and becomes the new
            // reference time.
            if (SystemClock.elapsedRealtime() - lastActionTime > 500) {
                lastActionTime = SystemClock.elapsedRealtime()
                dashboardViewModel.navigateTo(NavigationActions.LOCATION)
            }
        }

        binding.root.findViewById<CardView>(R.id.refer)!!.setOnClickListener{
            dashboardViewModel.navigateTo(NavigationActions.REFER_A_FRIEND)
        }
        binding.navFooter.mTopLayout.setOnFocusChangeListener(FocusBackgroundListener(3, this))
        binding.navFooter.mTopLayout.setOnClickListener {
            dashboardViewModel.navigateTo(NavigationActions.LOCATION)
        }
        binding.root.findViewById<CardView>(R.id.payment)!!.setOnClickListener {
            dashboardViewModel.navigateTo(NavigationActions.SETUP_DEVICE)
        }
        // Clicks only record an action; the screen change happens in onDrawerClosed, so the target
        // screen or dialog appears only after the drawer has closed.
        binding.drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                println("Drawer is sliding")
            }

            override fun onDrawerOpened(drawerView: View) {
                println("Drawer is open")

                // While the drawer is open the root stops taking focus and the footer's top layout
                // gets it; onDrawerClosed makes the root focusable again.
                binding.root.isFocusable = false

                binding.navFooter.mTopLayout.isFocusable = true
                binding.navFooter.mTopLayout.requestFocus()
            }

            override fun onDrawerClosed(drawerView: View) {
                println("Drawer is closed")

                binding.root.isFocusable = true
                // Each close runs at most one branch; a close with NONE stored, such as a plain
                // swipe, does nothing.
                when (pendingNavigation) {
                    NavigationActions.NONE -> {
                    }

                    NavigationActions.LOGIN -> {
                        openActivity(AuthActivity::class.java)
                    }

                    NavigationActions.LOCATION -> {
                        // LOCATION is the one screen branch that also sets a slide_up and
                        // slide_down transition; the other screens open through openActivity with
                        // the default animation.
                        val intent = Intent(this@DashboardActivity, LocationsActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                    }

                    NavigationActions.SETTINGS -> {
                        openActivity(SettingsActivity::class.java)
                    }

                    NavigationActions.ACCOUNT_DETAILS -> {
                        openActivity(AccountDetailsActivity::class.java)
                    }

                    NavigationActions.REFER_A_FRIEND -> {
                        openActivity(ReferAFriendActivity::class.java)
                    }

                    NavigationActions.SETUP_DEVICE -> {
                        openActivity(SetUpDevicesActivity::class.java)
                    }

                    NavigationActions.NOTIFICATION -> {
                        openActivity(NotificationActivity::class.java)
                    }

                    NavigationActions.RATE_US -> {
                        val title = getString(R.string.rate_us)

                        val builder = MaterialAlertDialogBuilder(this@DashboardActivity)
                            .setView(R.layout.layout_rate_us_alert_dialog)
                            .setTitle(title)
                            .setCancelable(false)
                            .setMessage(getString(R.string.rate_us_messsage))
                            .setPositiveButton(
                                R.string.ok,
                                DashboardDialogClickListener2(this@DashboardActivity, 0)
                            )
                            .setOnCancelListener {
                            }

                        // The rate-us dialog cannot be cancelled, so it closes only through its OK
                        // button, handled by DashboardDialogClickListener2; the show listener is
                        // given the created dialog instance.
                        val dialog = builder.create()
                        dialog.setOnShowListener(
                            DashboardDialogShowListener(
                                dialog,
                                this@DashboardActivity,
                                1
                            )
                        ) // Pass the dialog instance
                        dialog.show()
                    }

                    NavigationActions.LOGOUT -> {
                        // Logout is offered only when authViewModel.isDisconnected() returns true;
                        // otherwise the drawer is closed and a snackbar asks the user to
                        // disconnect first. In the confirmation, Yes sits on the negative button
                        // and No on the neutral one.
                        if (authViewModel.isDisconnected()) {
                            val builder = MaterialAlertDialogBuilder(
                                this@DashboardActivity,
                                R.style.Theme_App_AlertDialog
                            )
                                .setMessage(getString(R.string.logout_Text))
                                .setNegativeButton(
                                    getString(R.string.yes),
                                    DashboardDialogClickListener2(this@DashboardActivity, 1)
                                )
                                .setNeutralButton(getString(R.string.no), DialogButtonListener(1))
                            builder.create().show()
                        } else {
                            binding.drawer.closeDrawers()
                            showSnackbar(
                                binding.root,
                                getString(R.string.disconnect_from_vpn_first_to_logout)
                            )
                        }
                    }

                    NavigationActions.SUPPORT -> {
                        val uiModeManager =
                            getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                        // In television mode or on Fire TV, support opens the QR screen for a user
                        // with a valid session and the exit confirmation otherwise; on any other
                        // device it opens Settings with gotoSupport set to true.
                        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION || AppUtils.isFireTvDevice(
                                this@DashboardActivity
                            )
                        ) {
                            if (dashboardViewModel.userManager.hasValidSession()) {
                                val bundle = Bundle().apply {
                                    putString("data", "https://vpnapp.example/")
                                    putString("barCodeUrl", "https://support.vpnapp.example")
                                    putString(
                                        "description",
                                        getString(R.string.support_description)
                                    )
                                }
                                val intent = Intent(this@DashboardActivity, QRCodeActivity::class.java).apply {
                                    putExtras(bundle)
                                }
                                startActivity(intent)
                            } else {
                                showConfirmDialog()
                            }
                        } else {
                            val intent = Intent(this@DashboardActivity, SettingsActivity::class.java)
                            intent.putExtra("gotoSupport", true)
                            startActivity(intent)
                        }
                    }
                }

                // Reset the navigation action after handling it
                pendingNavigation = NavigationActions.NONE
            }

            override fun onDrawerStateChanged(newState: Int) {
                println("Drawer state changed")
            }

        })
        // Extras are handled only on a fresh creation, so a recreation that passes saved state
        // does not replay a notification or quick-connect event; later intents arrive through
        // onNewIntent.
        if (savedInstanceState == null) {
            handleIntentExtras()
        }

        // Unlike the four receivers registered in onResume, this one is registered once here and
        // unregistered in onDestroy, so it listens for as long as the activity exists.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(firestorePathReceiver, IntentFilter("action_update_firestore_path"))

        // The Firestore listener is registered on the IO dispatcher in the view model's scope; its
        // callback just enters and leaves SyncLock.LOCK, which blocks that thread until any
        // current holder of the lock releases it.
        dashboardViewModel.viewModelScope.launch(dashboardViewModel.dispatcherProvider.io) {
            dashboardViewModel.registerFirestoreListener { synchronized(SyncLock.LOCK) {} }
        }
        // Reconnect logic
        try {
            // The ConnectParams reach prepareServiceStart only when the fragment now in
            // nav_host_fragment is a HomeFragment; either way the extra is removed so a later read
            // of this intent does not see it again. Any exception is printed and otherwise
            // ignored, so onCreate carries on.
            if (intent.extras != null && intent.extras?.get("reconnect") != null) {
                val reconnect = intent.extras?.getParcelable<ConnectParams>("reconnect")
                val homeFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                if (homeFragment is HomeFragment) {
                    homeFragment.prepareServiceStart(reconnect)
                }
                intent.removeExtra("reconnect")

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This listener replaces the one set on the same view earlier in onCreate, so a tap on the
        // footer opens LocationsActivity directly with the slide animation instead of going
        // through navigateTo.
        binding.navFooter.mTopLayout.setOnClickListener {
            val intent =
                Intent(this@DashboardActivity, LocationsActivity::class.java)
            startActivity(intent)
            overridePendingTransition(
                R.anim.slide_up,
                R.anim.slide_down
            )
        }
        // The notification permission is requested on each creation for as long as it is not
        // granted, under request code permissionRequestCode.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), permissionRequestCode)
        }
        // trackAppInstall runs on the IO dispatcher without being awaited, while
        // persistenceStorage.save() runs at once on the main thread, so the save does not wait for
        // tracking to finish.
        if (!persistenceStorage.isSplitTunnelEnabled()){
            dashboardViewModel.viewModelScope.launch(dashboardViewModel.dispatcherProvider.io) {
                dashboardViewModel.trackAppInstall()
            }
            persistenceStorage.save()
        }
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so it closes only through
     * Cancel, which does nothing more, or Exit, which finishes this activity.
     */
    fun showConfirmDialog() {
        val builder = MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.exit_app))
            .setMessage(getString(R.string.exit_app_confirmation_message))
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel), NoOpDialogClickListener())
            .setPositiveButton(getString(R.string.exit_app)) { _, _ -> finish() }

        val alertDialog = builder.create()
        alertDialog.setOnShowListener(DashboardDialogShowListener(alertDialog, this, 0))
        alertDialog.show()

    }

    private fun observeScreenStates() {
        dashboardViewModel.state.observe(this, Observer { state ->
            when (state) {
                is DashboardState.ShowMessage -> {
                    showMessageDialog(state.title, state.message)
                }
                is DashboardState.NavigateTo -> {
                    pendingNavigation = state.navigationAction
                    binding.drawer.closeDrawers()
                }
                else -> {}
            }
        })
        // the feedback ticket's outcome: the sending dialog closes and the result is shown
        connectionViewModel.createTicketResult.observe(this, ForwardingObserver(DashboardStateHandler(this, 1), 0))
    }

    /**
     * Being non-cancellable with a single Cancel button, the dialog stays on screen until that
     * button is pressed.
     */
    fun showMessageDialog(title: String, message: String) {
        val builder = MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel), NoOpDialogClickListener())

        val alertDialog = builder.create()
        alertDialog.setOnShowListener(
            DialogShowListener(2, alertDialog, this)
        )
        alertDialog.show()
    }

    private fun observeFragment() {
        dashboardViewModel.navigationState.observe(this, ViewStateObserver(3, this))
    }

    private fun observeEvents() {
        dashboardViewModel.badgeCount.observe(this, Observer { sessionEstablished ->
            updateMenuIconTint(sessionEstablished > 0)
        })
        // Each navigation event is passed to a new ActionLambda created for that emission.
        dashboardViewModel.navigationEvents.observe(this) { ActionLambda(5, this)(it) }
    }

    /**
     * Takes the badge state straight from the caller, while updateNotificationBadge below derives
     * it from readCount; both end in updateMenuIconTint.
     */
    fun updateNotificationMenu(show: Boolean) = updateMenuIconTint(show)

    fun updateNotificationBadge() = updateMenuIconTint(dashboardViewModel.readCount > 0)

    /**
     * The badge view must exist in the layout, since the !! throws otherwise. Hiding only changes
     * visibility: the menu icon keeps whatever tint it was last given.
     */
    private fun updateMenuIconTint(show: Boolean) {
        val badgeCountTextView: View = binding.root.findViewById<View>(R.id.badge)!!
        ViewUtils.setVisible(badgeCountTextView, show)

        if (show) {
            var tintColorResId = R.color.red
            var literalColor: Int? = null
            // With useThemeAccent the tint follows the theme's colorAccent instead of red.
            // resolveAttribute sets resourceId when the attribute points at a color resource and
            // leaves it 0 when the theme holds a literal color, which then sits in value.data.
            if (dashboardViewModel.useThemeAccent) {
                val value = TypedValue()
                theme.resolveAttribute(R.attr.colorAccent, value, true)
                tintColorResId = value.resourceId
                if (tintColorResId == 0)
                    literalColor = value.data
            }

            // Example: an accent given as a color resource yields a non-zero id, literalColor
            // stays null and getColor resolves that id; a literal accent yields id 0, and its
            // packed ARGB value from data is used as is.
            val tintColor = literalColor ?: getColor(tintColorResId)
            binding.navHeader.menuIcon.drawable.setTint(tintColor)
        }
    }

    /**
     * A true value turns the header button into a logout entry whose overlay title repeats the
     * button text; false turns it into sign-in with its own overlay title.
     */
    private fun observeNavigationState() {
        connectionViewModel.navigationState.observe(this,
            Observer { userActive ->
                lateinit var menuTitle: String
                if (userActive) {
                    menuTitle = getString(R.string.logout)
                    menuDrawerPrimary(
                        R.drawable.ic_logout,
                        menuTitle,
                        menuTitle,
                        NavigationActions.LOGOUT
                    )
                } else {
                    menuTitle = getString(R.string.sign_in)
                    menuDrawerPrimary(
                        R.drawable.ic_login,
                        menuTitle,
                        getString(R.string.sign_in_overlay_title),
                        NavigationActions.LOGIN
                    )
                }
            })
    }

    /**
     * signInText labels the button and overlayTitle fills the overlay text; the click listener is
     * replaced on every call, so a tap sends only the latest action to navigateTo.
     */
    private fun menuDrawerPrimary(
        icon: Int,
        signInText: String,
        overlayTitle: String,
        navigationAction: NavigationActions
    ) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so callers need not be on the UI thread.
        runOnUiThread {
            binding.navHeader.authBtn.setIconResource(icon)
            binding.navHeader.authBtn.setText(signInText)
            binding.navHeader.overlayTitle.text = overlayTitle
            binding.navHeader.authBtn.setOnClickListener {
                dashboardViewModel.navigateTo(navigationAction)
            }
            // The overlay title is shown only for the sign-in state.
            binding.navHeader.overlayTitle.visibility =
                if (navigationAction == NavigationActions.LOGIN) View.VISIBLE else View.GONE
        }
    }

    private fun observeHomeViewFlag() {
        dashboardViewModel.homeViewFlag.observe(this, Observer {
            // checkedItem is read before it is unchecked, so the test below compares against the
            // item that was checked when the flag arrived.
            val checkedItem = binding.navigationView.checkedItem
            checkedItem?.isChecked = false
            if (it){
                binding.root.findViewById<CardView>(R.id.home)!!.isSelected = true
            }
            // Example: flag true with the settings item checked gives true, so home becomes the
            // checked item and focus moves from the home card to the location card; a false flag
            // gives false and only clears the previous check.
            val navigateToHome = it && (checkedItem == null || checkedItem.itemId != R.id.navigation_home)
            if (navigateToHome){
                binding.navigationView.setCheckedItem(R.id.navigation_home)

                binding.root.findViewById<CardView>(R.id.home)!!.isFocusable = false
                binding.root.findViewById<CardView>(R.id.location)!!.isFocusable = true
                binding.root.findViewById<CardView>(R.id.location)!!.requestFocus()
            }

        })
    }

    private fun observeReadCount() {
        dashboardViewModel.badgeCount.observe(this, Observer { count ->
            updateMenuIconTint(count > 0)
        })
    }

    /**
     * Does nothing visible when alertDialog2 is null or no longer showing, and clears the
     * reference in every case.
     */
    fun dismissDialog() {
        alertDialog2?.let { if (it.isShowing) it.dismiss() }
        alertDialog2 = null
    }

    /**
     * Each present key sends its own event, notification data before quick connect; missing extras
     * or keys send nothing.
     */
    private fun handleIntentExtras() {
        intent?.extras?.apply {
            getString("mp_notification_data")?.let {
                dashboardViewModel.setStateEvent(DashboardEvent.HandleNotificationIntent(it))
            }

            getString("key_quick_vpn_connect")?.let {
                dashboardViewModel.setStateEvent(DashboardEvent.ConnectVpn(it))
            }
        }
    }

    /**
     * Starts the given activity with no extras and the default transition.
     */
    fun openActivity(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        startActivity(intent)
    }

    // Shows the banner only for a logged-in user with a valid session
    private fun updateBannerVisibility() {
        // A layout without bannerLayout makes this a no-op through the ?. call.
        val banner: RelativeLayout? = binding.root.findViewById(R.id.bannerLayout)
        banner?.visibility =
            if (dashboardViewModel.userManager.isLoggedIn() && dashboardViewModel.userManager.hasValidSession()) View.VISIBLE else View.GONE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, including handleIntentExtras, see the new extras;
        // the reconnect extra and isComingFromVpnPermission are not read again here.
        setIntent(intent)
        handleIntentExtras()
    }
    /**
     * Sends OnStart again and launches checkDeviceRoot in viewModelScope, which runs on the main
     * dispatcher unless the called code switches it.
     */
    private val profileUpdatedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dashboardViewModel.setStateEvent(DashboardEvent.OnStart.INSTANCE)
            dashboardViewModel.viewModelScope.launch {
                dashboardViewModel.checkDeviceRoot()
            }
        }
    }
    private val clearPreferenceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBannerVisibility()
            dashboardViewModel.setStateEvent(DashboardEvent.OnStart.INSTANCE)
            // Only a HomeFragment currently in nav_host_fragment is refreshed and has its DNS
            // resolver set again; any other fragment is left alone.
            val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            if (fragment is HomeFragment) {
                fragment.viewModel.dispatch(HomeEvent.Refresh)
                fragment.setDnsResolver()
            }
        }
    }
    private val appUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Repeats the checks with the flag captured when the activity was created.
            dashboardViewModel.setStateEvent(DashboardEvent.PerformChecks(isComingFromVpnPermission))
        }
    }
    private val passwordChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any password-change broadcast calls logout() on this activity.
            this@DashboardActivity.logout()
        }
    }
    private val firestorePathReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only waits until the shared lock is free
            synchronized(SyncLock.LOCK) {
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The receivers stay registered while other screens cover this one; each resume drops the
        // earlier registration first, so a broadcast runs each receiver once.
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(appUpdateReceiver)
            unregisterReceiver(profileUpdatedReceiver)
            unregisterReceiver(clearPreferenceReceiver)
            unregisterReceiver(passwordChangedReceiver)
        }
        val updateProfileFilter = IntentFilter("profile_updated")
        val appUpdateFilter = IntentFilter("action_update_app")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(appUpdateReceiver, appUpdateFilter)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(profileUpdatedReceiver, updateProfileFilter)
        val cleardataFilter = IntentFilter("action_clear_preference")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(clearPreferenceReceiver, cleardataFilter)
        // Blocks the main thread until SyncLock.LOCK is free before the password receiver is
        // registered.
        synchronized(SyncLock.LOCK) {
        }
        val passwordChangedFilter = IntentFilter("action_password_changed_preference")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(passwordChangedReceiver, passwordChangedFilter)
        val uiModeManager =
            getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Unlike the menu check in onCreate, this flag tests television mode only and not
        // AppUtils.isFireTvDevice.
        val isTV =
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        // The navigation list is rebuilt on every resume and given to the adapter held by the view
        // model, whose notifyDataSetChanged redraws all drawer rows.
        val navigationItems = dashboardViewModel.dashboardRepository.getNavigationList(isTV, this)
        val dashboardHelper: NavigationAdapter = dashboardViewModel.dashboardHelper
        dashboardHelper.items = navigationItems
        dashboardHelper.notifyDataSetChanged()

        // HandleReadCountChange(0) follows OnStart on every resume, and the banner is then updated
        // from the current login and session state.
        dashboardViewModel.setStateEvent(DashboardEvent.OnStart.INSTANCE)
        dashboardViewModel.setStateEvent(DashboardEvent.HandleReadCountChange(0))
        updateBannerVisibility()
    }

    override fun onPause() {
        super.onPause()
        // Only waits until the shared lock is free
        synchronized(SyncLock.LOCK) {
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuLocations) {
            val intentLocations =
                Intent(this@DashboardActivity, LocationsActivity::class.java)
            startActivity(intentLocations)
            overridePendingTransition(
                R.anim.slide_up,
                R.anim.slide_down
            )
        } else if (item.itemId == R.id.menuNotification) {
            val uiModeManager =
                getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

            // The notification screen opens only when the current navigation list has a
            // NOTIFICATION entry; the loop stops at the first match, so it opens at most once.
            val navigationList = dashboardViewModel.dashboardRepository.getNavigationList(
                uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION, this)
            for (navItem in navigationList)
                if (navItem.navigationAction == NavigationActions.NOTIFICATION) {
                    openActivity(NotificationActivity::class.java)
                    break
                }
        }
        // Both handled items still fall through to the superclass, and its return value is
        // returned for them too.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles cleanup before the activity is destroyed.
     *
     * - Dismisses any active dialogs
     * - Unregisters broadcast receivers
     */
    override fun onDestroy() {
        super.onDestroy()

        // Dismiss any open dialogs
        dismissDialog()

        // Unregister broadcast receivers
        LocalBroadcastManager.getInstance(this).apply {
            // firestorePathReceiver is unregistered here along with the onResume receivers,
            // matching its registration in onCreate.
            unregisterReceiver(profileUpdatedReceiver)
            unregisterReceiver(clearPreferenceReceiver)
            unregisterReceiver(appUpdateReceiver)
            unregisterReceiver(firestorePathReceiver)
            unregisterReceiver(passwordChangedReceiver)
        }

        // Waits until SyncLock.LOCK is free before destruction finishes.
        synchronized(SyncLock.LOCK) {}
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        // Disabling locks the drawer closed, so it cannot be swiped open while navigation is off.
        binding.drawer.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Header buttons are only toggled outside TV mode
        val uiModeManager =
            getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            binding.navHeader.menu.setEnabled(enabled)
            binding.navHeader.idMenuLocations.setEnabled(enabled)
            // The support button may be absent from the header, hence the ?. call.
            binding.navHeader.menuSupport?.setEnabled(enabled)
        }
        this.navigationEnabled = enabled

        // setLoading always receives the opposite of enabled.
        if (enabled) {
            setLoading(false)
        } else {
            setLoading(true)
        }
    }

    companion object {
        @JvmField
        var debugMode = false

    }
}
