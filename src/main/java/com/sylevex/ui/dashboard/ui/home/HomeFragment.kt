package com.sylevex.ui.dashboard.ui.home

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import adapters.ConnectionInfoAdapter
import app.databinding.HomeFragmentBinding3
import app.home.actions.ConnectionUpdateTask
import app.home.actions.ElapsedTimeFormatter
import app.home.actions.HandleConnectingLocationCoroutine
import app.home.actions.HandleRecommendedLocationCoroutine
import app.home.actions.HiltBaseFragment
import app.home.actions.HomeClickListener2
import app.home.actions.HomeDialogCancelListener
import app.home.actions.HomeDelayedRefresh
import app.home.actions.HomeEventObserver
import app.home.actions.HomeFragmentAction
import app.home.actions.HomeStateHandler
import app.home.actions.HomeUiUpdater
import app.home.actions.HomeVpnStateListener
import app.home.actions.ThemeColorProvider
import app.login2.ConnectionAction
import app.login2.ConnectionViewModel
import app.login2.LoginEffect
import app.ui.handlers.ClickHandler2
import app.util.Logger
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.model.ConnectionInfo
import com.sylevex.ui.base.connection.ConnectParams
import hilt.ActionClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The dashboard's home (connect) screen, in its container R.id.nav_host_fragment. It shows the VPN state as the SDK
 * reports it (its state listener lives with the view) and connects through its view model.
 */
class HomeFragment : HiltBaseFragment<HomeFragmentBinding3>() {
    val viewModel: HomeViewModel by viewModels()

    @get:JvmName("connectViewModel")
    val connectViewModel: HomeViewModel get() = viewModel

    fun getConnectViewModel(): HomeViewModel = viewModel

    /** The binding while the view exists. */
    @JvmField var blinkView: HomeFragmentBinding3? = null
    /** The location shown (chosen, recommended or connected). */
    @JvmField var currentLocation: AtomDataManager.Location? = null
    /** The SDK's last state text ("Connecting", "Validating", ...). */
    @JvmField var currentStatus: String = ""
    /** Set on connecting: the next empty speed readings are ignored. */
    @JvmField var isLoaded = false
    /** Set when a change of location is started here: the disconnect that comes first is not shown. */
    @JvmField var isCocEnabled = false
    @JvmField var isRecentShown = false
    var isTvMode = false
    var isTvModeChecked = false
    var animationsStarted = false
    var lastUpdateTime = 0L
    var connectionInfoList = ArrayList<ConnectionInfo>()
    var uiState: ConnectionInfoAdapter? = null

    val colorAccent: Lazy<Int?> = lazy { ThemeColorProvider(this, 0)() as Int? }
    val colorHighlight: Lazy<Int?> = lazy { ThemeColorProvider(this, 1)() as Int? }
    private val secondaryColor: Lazy<Int?> = lazy { HomeFragmentAction(this, 2).invoke() as Int? }

    private val vpnStateListener = HomeVpnStateListener(this)

    /**
     * A change of place or protocol while connected (the location and protocol screens' `lbm_connect_coc`)
     * connects there.
     */
    private val connectCocReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            prepareServiceStart(intent.getParcelableExtra("connected_params"))
        }
    }

    val timeText: TextView? get() = blinkView?.timeText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        blinkView = binding
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // The binding attaches its own card listeners on its first pass; the connect button's comes after.
        binding.executePendingBindings()
        binding.clickView.setOnClickListener(HomeClickListener2(this, 3))
        binding.arrowIcon.setOnClickListener(HomeClickListener2(this, 1))
        // The connected time ticks as HH:MM:SS.
        binding.chronometer.onChronometerTickListener = ElapsedTimeFormatter()
        // On television the header's VPN IP can be copied.
        binding.profileHeader?.headerLayout?.setOnClickListener(ClickHandler2(8, this))
        binding.profileHeader?.upgradeButton?.setOnClickListener(HomeClickListener2(this, 2))
        isTvMode = isTelevision()

        viewModel.copiedTextEvent.observe(viewLifecycleOwner) { HomeEventObserver(this, 0)(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { HomeEventObserver(this, 1)(it) }
        viewModel.navigationEvent.observe(viewLifecycleOwner) { HomeEventObserver(this, 2)(it) }
        viewModel.locationEvent.observe(viewLifecycleOwner, LocationObserver(this))
        // In the grace period the subscription is checked; else, the first time, the battery optimisation is offered.
        @Suppress("UNCHECKED_CAST")
        val gracePeriodHandler = HomeStateHandler(this, 1) as (Any?) -> Any?
        viewModel.loginRequiredState.observe(viewLifecycleOwner) { gracePeriodHandler(it) }
        viewModel.vpnPreparedStates.observe(viewLifecycleOwner) { if (it == true) showBatteryOptimizationDialog() }
        AtomManager.addVPNStateListener(vpnStateListener)
        viewModel.atom.bindIKEVStateService(requireContext())
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(connectCocReceiver, IntentFilter("lbm_connect_coc"))

        when (viewModel.vpnStatus) {
            "CONNECTED" -> handleConnectedDetails(viewModel.connectionDetails)
            "CONNECTING" -> handleConnecting()
            else -> HomeUiUpdater(this, 1).run()
        }
        viewModel.dispatch(HomeEvent.Refresh)
        viewModel.checkLoginState()
    }

    /** Asks to let the app run unrestricted by battery optimisation, so the VPN is not stopped. */
    private fun showBatteryOptimizationDialog() {
        val activity = activity ?: return
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.home_battery_optimization_title)
            .setMessage(R.string.home_battery_optimization_message)
            .setPositiveButton(R.string.home_battery_optimization_allow, ActionClickListener(activity, 3, this))
            .setNegativeButton(R.string.home_battery_optimization_later, HomeDialogCancelListener(this, 1))
            .show()
    }

    override fun onDestroyView() {
        AtomManager.removeVPNStateListener(vpnStateListener)
        viewModel.atom.unBindIKEVStateService(requireContext())
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(connectCocReceiver)
        blinkView = null
        super.onDestroyView()
    }

    /**
     * Starts the connection asked for again: the dashboard's "reconnect" extra, or a change of place or protocol
     * (`lbm_connect_coc`).
     */
    fun prepareServiceStart(params: ConnectParams?) {
        params ?: return
        isCocEnabled = params.isCOC && viewModel.vpnStatus == "CONNECTED"
        viewModel.onEvent(HomeAction.Connect(params))
    }

    fun setDnsResolver() = Unit

    fun currentLocationList(): HomeViewModel = viewModel

    /** The connection's view state as the location screens hand it on. */
    fun handleLocationEffect(effect: LoginEffect?, connectionViewModel: ConnectionViewModel, finishOnDone: Boolean) {
        if (effect != null) handleEffect(effect, connectionViewModel, finishOnDone)
    }

    /** The connection's view state, shown as the base's connection actions (Retry shows nothing). */
    fun handleEffect(effect: LoginEffect, connectionViewModel: ConnectionViewModel, finishOnDone: Boolean) {
        // A connect attempt that ends here changes no VPN state, so the connect button is usable again.
        blinkView?.clickView?.isEnabled = true
        val action = when (effect) {
            is LoginEffect.Dismissed -> ConnectionAction.RequestVpnPermission
            is LoginEffect.LogoutEffect.ConnectionError -> ConnectionAction.Alert.Message(effect.errorId, effect.via)
            is LoginEffect.LogoutEffect.LogoutOnFailure -> ConnectionAction.Alert.Error(effect.reason)
            is LoginEffect.LogoutEffect.Ignored -> ConnectionAction.Alert.MigrationError
            is LoginEffect.MigrationEffect.AskForMigration -> ConnectionAction.Connect.Login(effect.loginVia, effect.loginMethod)
            is LoginEffect.MigrationEffect.ChangeOfConditions ->
                ConnectionAction.Connect.SelectLocation(effect.location, effect.selectedScreen, effect.via)
            else -> return
        }
        handleConnectionAction(action, connectionViewModel, finishOnDone)
    }

    /** The connect button: the chosen location, else the smart (recommended) one. */
    fun dispatchConnected(location: AtomDataManager.Location?) {
        val target = location ?: currentLocation
        val type = if (target == null) ItemType.SmartConnect else ItemType.Location
        viewModel.onEvent(HomeAction.Connect(ConnectParams(target, true, type, Screen.Dashboard)))
    }

    fun handleConnecting() = Logger.runOnMain(this) {
        applyConnectingAnimation()
        HomeUiUpdater(this, 0).run()
        HomeDelayedRefresh(this, 1).run()
    }

    fun handleConnectedDetails(details: ConnectionDetails?) = Logger.runOnMain(this) {
        blinkView?.clickView?.isEnabled = true
        blinkView?.chronometer?.visibility = View.VISIBLE
        ConnectionUpdateTask(this, details, 1).invoke()
    }

    fun handleDisconnected(details: ConnectionDetails?) = Logger.runOnMain(this) {
        blinkView?.clickView?.isEnabled = true
        ConnectionUpdateTask(this, details, 0).invoke()
        HomeUiUpdater(this, 1).run()
    }

    /** Shows the location being connected: progress, name and flag. */
    fun showConnectingProgress() {
        if (currentLocation != null) HandleConnectingLocationCoroutine(this, null).invokeSuspend(Unit)
    }

    fun handleRecommendedLocation(location: AtomDataManager.Location) {
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = HandleRecommendedLocationCoroutine(this, location, null) as suspend CoroutineScope.() -> Unit)
    }

    fun getSecondaryColor(): Int? = secondaryColor.value

    fun setTitle(text: String, color: Int?) = setText(blinkView?.titleText, text, color)

    fun setSubtitle(text: String, color: Int?) = setText(blinkView?.subtitleText, text, color)

    fun setStatusText(text: String, color: Int) = setText(blinkView?.statusText, text, color)

    private fun setText(view: TextView?, text: String, color: Int?) {
        view ?: return
        view.text = text
        if (color != null) view.setTextColor(color)
    }

    /** Stops the connected time and hides the connected location's overlay. */
    fun resetStatusViews() {
        blinkView?.chronometer?.stop()
        blinkView?.overlayView?.visibility = View.INVISIBLE
    }

    /** Clears what only a connection shows: its time and IP. */
    fun resetConnectionViews() {
        blinkView?.chronometer?.visibility = View.GONE
        blinkView?.ipText?.text = ""
    }

    /** On television the connect card takes the focus. */
    fun applyTvFocus() {
        if (isTelevision()) blinkView?.focusView?.requestFocus()
    }

    fun applyConnectingAnimation() {
        blinkView?.connectingAnimation?.let {
            it.setAnimation(R.raw.connecting_ring)
            it.repeatCount = LottieDrawable.INFINITE
            it.playAnimation()
        }
    }

    /** The flag drawable named flag_<code>, or null when there is none. */
    fun getFlagResourceId(code: String): Int? {
        val context = context ?: return null
        return context.resources.getIdentifier("flag_$code", "drawable", context.packageName).takeIf { it != 0 }
    }

    private fun isTelevision(): Boolean {
        val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager? ?: return false
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** Shows the location the view model offers while not connected. */
    class LocationObserver(private val fragment: HomeFragment) : Observer<AtomDataManager.Location?> {
        override fun onChanged(value: AtomDataManager.Location?) {
            value ?: return
            fragment.currentLocation = value
            if (fragment.blinkView != null) fragment.handleRecommendedLocation(value)
        }
    }

    object HomeFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> HomeFragmentBinding3 {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): HomeFragmentBinding3 =
            HomeFragmentBinding3.inflate(inflater, parent, attach)
    }

    companion object {
        @JvmStatic
        fun setStatusWithColor(fragment: HomeFragment, text: String) =
            fragment.setText(fragment.blinkView?.statusText, text, fragment.colorAccent.value)

        @JvmStatic
        fun animateText(view: TextView?, text: String?) {
            view ?: return
            view.alpha = 0f
            view.text = text
            view.animate().alpha(1f).setDuration(200L).start()
        }

        @JvmStatic
        fun rotateArrow(view: View) {
            view.animate().rotationBy(180f).setDuration(200L).start()
        }

        @JvmStatic
        fun blink(view: View) {
            view.animate().alpha(0.3f).setDuration(150L).withEndAction { view.animate().alpha(1f).setDuration(150L).start() }.start()
        }

        @JvmStatic
        fun animateClick(view: View) {
            view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L)
                .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(100L).start() }.start()
        }
    }
}
