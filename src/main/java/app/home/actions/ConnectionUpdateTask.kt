/*
 * Updates the home screen when the VPN connection changes state. It runs as a function object
 * whose kind picks the disconnected path (0) or the connected path (any other value). Both paths
 * drive the fragment's views through blinkView and report HomeAction events to connectViewModel.
 * The disconnected path resets the titles and the timer and re-attaches location observation. The
 * connected path starts the looping waves and the chronometer, posts follow-up HomeDelayedTask
 * runs, rebuilds the connection-detail rows shown by ConnectionInfoAdapter, and may show a
 * blocking dialog. Most event and detail steps run only while the fragment has an activity.
 */
package app.home.actions

import adapters.ConnectionInfoAdapter
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.motion.ViewAnimKt.animateImageIn
import app.ui.motion.ViewAnimKt.showWithScale as animateIn
import com.airbnb.lottie.LottieDrawable
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.DialingType
import com.sylevex.R
import com.sylevex.core.model.ActionType
import com.sylevex.core.model.ConnectionInfo
import com.sylevex.core.model.DetailInfoType
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.dashboard.ui.home.HomeAction as HomeViewEvent
import com.sylevex.ui.dashboard.ui.home.HomeViewModel
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.ArrayList
import app.ui.motion.ViewAnimKt.animateBounceIn
import app.ui.motion.ViewAnimKt.animateShake

/**
 * details may be null on either path, and every use of it is guarded. Kind 0 selects the
 * disconnected handling and every other value the connected handling. Implementing () -> Unit lets
 * an instance be passed wherever a no-argument callback is expected, and invoke reads the
 * fragment's state at the moment it runs, not when the task was built.
 */
class ConnectionUpdateTask(
    @JvmField val fragment: HomeFragment,
    @JvmField val details: ConnectionDetails?,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The background image animates in on both paths before any attachment check, so
                // it runs even when the fragment has no activity.
                fragment.blinkView?.backgroundImage?.let { image ->
                    animateImageIn(image, fragment.activity)
                }
                // Disconnected is sent before the activity check, so the view model is told even
                // when the fragment is detached; everything after it needs an activity.
                fragment.connectViewModel.onEvent(HomeViewEvent.Disconnected(details))
                if (fragment.activity != null) {
                    fragment.connectViewModel
                    // The connecting location is cleared and ResetLocation sent only when
                    // isCocDisconnected returns false for these details; otherwise the location is
                    // kept as it was.
                    val isDisconnectedByCoc = HomeViewModel.isCocDisconnected(details)
                    if (!isDisconnectedByCoc) {
                        fragment.connectViewModel.locationRepository.setConnectingLocation(null)
                        val connectionSuccessEvent = HomeViewEvent.ResetLocation
                        fragment.connectViewModel.onEvent(connectionSuccessEvent)
                    }
                    fragment.blinkView?.headerBinding?.headerLayout?.let { view ->
                        animateShake(view)
                    }
                    // The timer is hidden and both status views made INVISIBLE, which keeps their
                    // layout space, before resetStatusViews runs and the new title and subtitle
                    // are applied.
                    fragment.blinkView?.chronometer?.visibility = View.GONE
                    fragment.blinkView?.statusView1?.visibility = View.INVISIBLE
                    fragment.blinkView?.statusView2?.visibility = View.INVISIBLE
                    fragment.connectViewModel.currentStatus
                    fragment.resetStatusViews()
                    val disconnectedText = fragment.context?.resources?.getString(R.string.text_disconnected_from_atom_vpn_sdk_for_an)!!
                    // The title takes the accent colour's current value and the subtitle the
                    // secondary colour; the time field then shows the dash string in place of a
                    // running time.
                    val colorAccentValue = fragment.colorAccent.value
                    fragment.setTitle(disconnectedText, colorAccentValue)
                    val selectAServerText = fragment.context?.resources?.getString(R.string.select_a_server_to_connect)!!
                    val secondaryColor = fragment.getSecondaryColor()
                    fragment.setSubtitle(selectAServerText, secondaryColor)
                    val dashText = fragment.context?.resources?.getString(R.string.dash)!!
                    fragment.timeText?.text = dashText
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    // removeObservers drops every observer this owner has on locationEvent, so
                    // observing again leaves a single LocationObserver and repeated disconnects
                    // don't stack duplicate callbacks.
                    fragment.connectViewModel.locationEvent.removeObservers(viewLifecycleOwner)
                    fragment.connectViewModel.locationEvent.observe(viewLifecycleOwner, HomeFragment.LocationObserver(fragment))
                    // The container only shakes when the UI mode type is not 4; with mode type 4
                    // it is left still.
                    val uiModeManagerFinal = fragment.requireContext().getSystemService("uimode") as UiModeManager
                    if (uiModeManagerFinal.currentModeType != 4) {
                        fragment.blinkView?.containerLayout?.let { view ->
                            animateShake(view)
                        }
                    }
                    // A false SessionUpdate is sent only when details are present, the attempt was
                    // not cancelled, the disconnect was manual and isCocDisconnected is false. For
                    // example, a cancelled attempt or an automatic drop sends nothing.
                    if (details != null && !details!!.isCancelled && details!!.isDisconnectedManually) {
                        fragment.connectViewModel
                        val isCancelled = HomeViewModel.isCocDisconnected(details)
                        if (!isCancelled) {
                            val sessionId = details!!.sessionId
                            val atomDisconnected = HomeViewEvent.SessionUpdate(sessionId, false)
                            fragment.connectViewModel.onEvent(atomDisconnected)
                        }
                    }
                }
            }
            else -> {
                fragment.blinkView?.backgroundImage?.let { image ->
                    animateImageIn(image, fragment.activity)
                }
                fragment.animationsStarted = false
                // The connected background, logo and looping top and bottom waves replace whatever
                // the previous state drew.
                fragment.blinkView?.backgroundView?.setBackgroundResource(R.drawable.connected)
                fragment.blinkView?.logoImage?.setImageResource(R.drawable.logo_connected)
                fragment.blinkView?.topAnimation?.let {
                    it.setAnimation(R.raw.connected_wave_top)
                    it.playAnimation()
                    // repeatCount is set just after playAnimation; with INFINITE the wave keeps
                    // looping until something stops it.
                    it.repeatCount = LottieDrawable.INFINITE
                }
                fragment.blinkView?.bottomAnimation?.let {
                    it.setAnimation(R.raw.connected_wave_bottom)
                    it.playAnimation()
                    it.repeatCount = LottieDrawable.INFINITE
                }
                val uiModeManager = fragment.requireContext().getSystemService("uimode") as UiModeManager
                if (uiModeManager.currentModeType == 4) {
                    val stringResId = R.string.yes_able_to_connect_the_atom_vpn_sdk_fo
                    val sdkStatusText = fragment.getString(stringResId)
                    HomeFragment.setStatusWithColor(fragment, sdkStatusText)
                } else {
                    val stringResId = R.string.yes_able_to_connect_the_atom_vpn_sdk_fo
                    val sdkStatusText = fragment.getString(stringResId)
                    HomeFragment.setStatusWithColor(fragment, sdkStatusText)
                }
                // isTvMode is cleared and the header icon switched to ic_tv_off before
                // applyTvFocus runs, and only then is focus requested on focusView.
                fragment.isTvMode = false
                fragment.blinkView?.headerBinding?.let { header ->
                    header.iconView.setImageResource(R.drawable.ic_tv_off)
                }
                fragment.applyTvFocus()
                fragment.animationsStarted = false
                fragment.blinkView?.focusView?.requestFocus()
                if (fragment.activity != null) {
                    // Connected is reported before the follow-up work. HomeDelayedTask kind 1 is
                    // posted with zero delay on this thread's looper, so it runs on a later looper
                    // pass rather than inside this call.
                    val connectingEvent = HomeViewEvent.Connected
                    fragment.connectViewModel.onEvent(connectingEvent)
                    Handler().postDelayed(HomeDelayedTask(fragment, 1), 0L)
                    val uiModeManager = fragment.requireContext().getSystemService("uimode") as UiModeManager
                    if (uiModeManager.currentModeType != 4) {
                        fragment.blinkView?.containerLayout?.let { view ->
                            animateShake(view)
                        }
                    }
                    fragment.blinkView?.connectedText?.let { view ->
                        animateShake(view)
                    }
                    fragment.blinkView?.cardView?.let { view ->
                        animateShake(view)
                    }
                    // A true SessionUpdate needs details; without them no session id is reported
                    // for this connection.
                    if (details != null) {
                        val sessionId = details!!.sessionId
                        val atomConnected = HomeViewEvent.SessionUpdate(sessionId, true)
                        fragment.connectViewModel.onEvent(atomConnected)
                    }
                    fragment.blinkView?.chronometer?.let { chronometer ->
                        val atom = fragment.connectViewModel.atom
                        val connectedTime = atom.getConnectedTime()
                        // With no connected time the timer starts from zero now. Worked example:
                        // if currentTimeMillis is 1,000,000, elapsedRealtime is 50,000 and the
                        // connection began at 940,000, then offset is 950,000 and base is -10,000,
                        // so the chronometer shows 60 s elapsed.
                        if (connectedTime != null) {
                            // Chronometer base uses the elapsed-realtime clock, so shift the wall-clock start
                            val wallClock = System.currentTimeMillis()
                            val elapsed = SystemClock.elapsedRealtime()
                            val offset = wallClock - elapsed
                            chronometer.base = connectedTime.time - offset
                        } else {
                            chronometer.base = SystemClock.elapsedRealtime()
                        }
                    }
                    // start runs after base is set, so the first tick already reflects the
                    // connection's real age.
                    fragment.blinkView?.chronometer?.start()
                    fragment.blinkView?.headerBinding?.headerLayout?.let { view ->
                        animateBounceIn(view)
                    }
                    fragment.blinkView?.buttonLayout?.let { view ->
                        animateIn(view)
                    }
                    val activity = fragment.activity
                    if (activity != null) {
                        // NonProxyConnected is sent only when the stored protocol is not exactly
                        // "Proxy"; the comparison is case-sensitive.
                        val currentProtocol = fragment.connectViewModel.persistenceStorage2.protocol
                        if (currentProtocol != "Proxy") {
                            fragment.connectViewModel.onEvent(HomeViewEvent.NonProxyConnected)
                        }
                        // One new list is stored on the fragment and also handed to a fresh
                        // ConnectionInfoAdapter, with HomeFragmentActionHandler kind 2 as the item
                        // callback. HomeDelayedTask kind 2 is then posted to run 100 ms later.
                        val newConnectionInfoList = ArrayList<ConnectionInfo>()
                        fragment.connectionInfoList = newConnectionInfoList
                        val layoutManager = LinearLayoutManager(activity)
                        val itemCallback = HomeFragmentActionHandler(fragment, 2)
                        fragment.uiState = ConnectionInfoAdapter(
                            activity,
                            newConnectionInfoList,
                            itemCallback
                        )
                        Handler().postDelayed(HomeDelayedTask(fragment, 2), 100L)
                        // The list was replaced with an empty one just above, and the delayed task
                        // cannot run until this call returns. So on this pass the rows are built
                        // here.
                        if (fragment.connectionInfoList.isEmpty()) {
                            val viewModel = fragment.connectViewModel
                            val newInfoList = ArrayList<ConnectionInfo>()
                            val connectionDetails = viewModel.currentConnectionDetails()
                            // For VPN dialing the row shows the SDK protocol name, falling back to
                            // the stored protocol when that name is null. Any other dialing type,
                            // or null details, shows "Automatic".
                            val protocolName = when (connectionDetails?.dialingType) {
                                DialingType.VPN -> connectionDetails?.protocol?.name
                                    ?: viewModel.persistenceStorage2.protocol
                                else -> "Automatic"
                            }
                            val appContext = viewModel.appContext
                            val protocolTitle = appContext.getString(2132018251)
                            val valueType = DetailInfoType.Value
                            // The protocol row always comes first and opens ProtocolActivity when
                            // tapped.
                            newInfoList.add(
                                ConnectionInfo(
                                    protocolTitle,
                                    valueType,
                                    false,
                                    protocolName,
                                    Intent(appContext, ProtocolActivity::class.java)
                                )
                            )
                            // When protocolName is "Proxy", everything below is skipped and only
                            // the protocol row remains.
                            if (protocolName != "Proxy") {
                                // The toggle shows on if either split tunneling or reverse split
                                // tunneling is enabled; null details show off.
                                val splitTunnelingEnabled = if (connectionDetails != null) {
                                    connectionDetails.isSplitTunnelingEnabled || connectionDetails.isReverseSplitTunnelingEnabled
                                } else {
                                    false
                                }
                                val splitTunnelingTitle = appContext.getString(2132018721)
                                newInfoList.add(
                                    ConnectionInfo(
                                        splitTunnelingTitle,
                                        DetailInfoType.Toggle,
                                        splitTunnelingEnabled,
                                        "",
                                        Intent(appContext, SplitTunnelingActivity::class.java)
                                    )
                                )
                                // The remaining rows are VPN-only. TCP or UDP adds the server-type
                                // row and, for a positive dialed port, a port row; P2P and
                                // quantum-resistant rows follow for any VPN protocol. Example: VPN
                                // over TCP on port 443 yields six rows, UDP with port 0 five, and
                                // non-VPN dialing two.
                                if (connectionDetails != null && connectionDetails.dialingType == DialingType.VPN) {
                                    if ("TCP" == connectionDetails.protocol?.name || "UDP" == connectionDetails.protocol?.name) {
                                        // The value is one of two strings chosen by the
                                        // dialed-server flag; the P2P row below reuses the same
                                        // pair of strings.
                                        val obfuscationValue = if (connectionDetails.isDialedWithOVPNObfuscatedServer) {
                                            appContext.getString(2132017580)
                                        } else {
                                            appContext.getString(2132017543)
                                        }
                                        val obfuscationTitle = appContext.getString(2132018161)
                                        newInfoList.add(
                                            ConnectionInfo(
                                                obfuscationTitle,
                                                valueType,
                                                false,
                                                obfuscationValue,
                                                Intent(),
                                                ActionType.ActionNone
                                            )
                                        )
                                        if (connectionDetails.dialedPort > 0) {
                                            val portTitle = appContext.getString(2132017384)
                                            val portValue = connectionDetails.dialedPort.toString()
                                            newInfoList.add(
                                                ConnectionInfo(
                                                    portTitle,
                                                    valueType,
                                                    false,
                                                    portValue,
                                                    Intent(appContext, ProtocolActivity::class.java)
                                                )
                                            )
                                        }
                                    }
                                    val p2pTitle = appContext.getString(2132018205)
                                    val location = viewModel.locationState.getValue()
                                    // A null location state counts as P2P disabled.
                                    val p2pValue = if (if (location != null) location.isP2pEnabled else false) {
                                        appContext.getString(2132017580)
                                    } else {
                                        appContext.getString(2132017543)
                                    }
                                    newInfoList.add(
                                        ConnectionInfo(
                                            p2pTitle,
                                            valueType,
                                            false,
                                            p2pValue,
                                            Intent(),
                                            ActionType.ActionNone
                                        )
                                    )
                                    val quantumTitle = appContext.getString(2132018269)
                                    // The quantum row picks between its own pair of strings from
                                    // the dialed-server flag; it opens nothing, like the P2P row.
                                    val quantumValue = if (connectionDetails.isDialedQuantumResistantServer) {
                                        appContext.getString(2132018863)
                                    } else {
                                        appContext.getString(2132018139)
                                    }
                                    newInfoList.add(
                                        ConnectionInfo(
                                            quantumTitle,
                                            valueType,
                                            false,
                                            quantumValue,
                                            Intent(),
                                            ActionType.ActionNone
                                        )
                                    )
                                }
                            }
                            // All rows are appended in one addAll, and the adapter, if present, is
                            // told that the whole data set changed.
                            fragment.connectionInfoList.addAll(newInfoList)
                            fragment.uiState?.notifyDataSetChanged()
                        }
                    }
                    // The click listener is set on every connected update, replacing any earlier
                    // one on clickView.
                    fragment.blinkView?.clickView?.setOnClickListener(HomeClickListener(fragment, 1))
                    val uiModeContext: Context? = fragment.activity
                    if (uiModeContext != null) {
                        val uiMode = uiModeContext.getSystemService("uimode") as UiModeManager
                        // The dialog shows only when the UI mode type is 4, the stored protocol is
                        // "Proxy" and isAppAllowed("Proxy") is false. It is not cancelable, so the
                        // user must press one of its two buttons.
                        if (uiMode.currentModeType == 4 && !fragment.connectViewModel.persistenceStorage2.isAppAllowed("Proxy") && fragment.connectViewModel.persistenceStorage2.protocol == "Proxy") {
                            val blockedMsg1Id = fragment.getString(R.string.we_are_experiencing_network)
                            val blockedMsg1StrBuilder = SpannableStringBuilder(blockedMsg1Id)
                            val blockedMsg2Str = fragment.getString(R.string.please_try_to_connect_with_the_automatic_or)
                            val blockedMsg2StrBuilder = SpannableStringBuilder(blockedMsg2Str)
                            val contextForDialog = fragment.activity as Context
                            val dialogBuilder = MaterialAlertDialogBuilder(contextForDialog, 0)
                            val dialogTitle = fragment.getString(R.string.oho)
                            dialogBuilder.setTitle(dialogTitle)
                            // The two messages are joined with a blank line between them.
                            val combinedMessage = blockedMsg1StrBuilder.append("\n\n").append(blockedMsg2StrBuilder)
                            dialogBuilder.setMessage(combinedMessage)
                            dialogBuilder.setCancelable(false)
                            val okStr = fragment.getString(R.string.got_it)
                            dialogBuilder.setPositiveButton(okStr, HomeDialogConfirmListener(fragment, 1))
                            val helpStr = fragment.getString(R.string.help_txt)
                            dialogBuilder.setNegativeButton(helpStr, HomeDialogCancelListener(fragment, 1))
                            val networkBlockedDialog = dialogBuilder.create()
                            networkBlockedDialog.show()
                        }
                        // The switch-server cache is cleared whenever an activity is present,
                        // whether or not the dialog was shown.
                        fragment.connectViewModel.switchServerRepository.clearCache()
                    }
                }
            }
        }
    }
}
