/*
 * Applies one home-screen view update when run, with the mode choosing which: mode 0 shows the
 * connecting texts, mode 1 resets everything to the not-connected state, mode 2 animates upload
 * and download speeds into the profile header, and other modes set up the summary cards. It is
 * meant to be posted to a Handler, as HomeClickListener2 does with mode 3, so each branch reads
 * the fragment and view model state at the moment it executes, not when it was posted. Many lines
 * use !! on the fragment's context, so running after the fragment is detached throws.
 */
package app.home.actions

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import views.ViewUtils
import com.sylevex.R
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import java.util.Locale

class HomeUiUpdater(private val fragment: HomeFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The status is checked again at run time, so a delayed post does nothing once the
                // status has moved past connecting.
                if (fragment.getConnectViewModel().connectionStatus == "CONNECTING") {
                    fragment.resetConnectionViews()
                    fragment.blinkView?.statusOverlay?.visibility = View.GONE
                    val titleText = fragment.context?.resources?.getString(R.string.home_title_connecting)!!
                    fragment.setTitle(titleText, fragment.getSecondaryColor())
                    val subtitleText = fragment.context?.resources?.getString(R.string.home_subtitle_connecting)!!
                    fragment.setSubtitle(subtitleText, fragment.getSecondaryColor())
                    val timeText = fragment.context?.resources?.getString(R.string.home_time_connecting)!!
                    fragment.timeText?.text = timeText
                    val statusText = fragment.getString(R.string.home_connecting)
                    // The status line uses a fixed color resource, unlike the title and subtitle,
                    // which take getSecondaryColor.
                    fragment.setStatusText(statusText, fragment.resources.getColor(R.color.upstream_secondary_text))
                }
            }
            1 -> {
                // These three overlays are shown here, whereas mode 0 hides statusOverlay.
                fragment.blinkView?.statusOverlay?.visibility = View.VISIBLE
                fragment.blinkView?.secondaryView?.visibility = View.VISIBLE
                fragment.blinkView?.tertiaryView?.visibility = View.VISIBLE
                val uiModeManager = fragment.requireContext().getSystemService(Context.UI_MODE_SERVICE) as android.app.UiModeManager
                if (uiModeManager.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
                    val prepare = fragment.getString(R.string.home_not_connected)
                    HomeFragment.setStatusWithColor(fragment, prepare)
                } else {
                    val prepareMobile = fragment.getString(R.string.home_not_connected)
                    HomeFragment.setStatusWithColor(fragment, prepareMobile)
                }
                fragment.getConnectViewModel().connectionStatus
                fragment.resetConnectionViews()
                fragment.animationsStarted = false
                fragment.blinkView?.connectBackground?.setBackgroundResource(R.drawable.background_connect_state1)
                fragment.blinkView?.statusIcon?.setImageResource(R.drawable.ic_red_circle)
                fragment.blinkView?.connectingAnimation?.setAnimation(R.raw.connecting_ring)
                fragment.blinkView?.connectingAnimation?.playAnimation()
                // A repeat count of -1 makes the Lottie animation loop without end; the connected
                // highlight below is set up the same way.
                fragment.blinkView?.connectingAnimation?.setRepeatCount(-1)
                fragment.blinkView?.connectedAnimation?.setAnimation(R.raw.onco_highlight)
                fragment.blinkView?.connectedAnimation?.playAnimation()
                fragment.blinkView?.connectedAnimation?.setRepeatCount(-1)
                val notConnected = fragment.context?.resources?.getString(R.string.home_title_not_connected)!!
                // Only the title takes the highlight color; the subtitle keeps the secondary
                // color.
                fragment.setTitle(notConnected, fragment.colorHighlight.value)
                val notConnectedSubtitle = fragment.context?.resources?.getString(R.string.home_subtitle_not_connected)!!
                fragment.setSubtitle(notConnectedSubtitle, fragment.getSecondaryColor())
                val notConnectedTime = fragment.context?.resources?.getString(R.string.home_time_not_connected)!!
                fragment.timeText?.text = notConnectedTime
                // Location details are updated only when a location is set: on TV the row is
                // filled and focus is requested, and on mobile only focus is requested.
                fragment.currentLocation?.let { location ->
                    val uiModeManager2 = fragment.requireContext().getSystemService(Context.UI_MODE_SERVICE) as android.app.UiModeManager
                    if (uiModeManager2.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
                        fragment.blinkView?.focusTarget?.requestFocus()
                        fragment.blinkView?.locationRow?.visibility = View.VISIBLE
                        fragment.blinkView?.locationText?.text = fragment.currentLocation?.displayNameLocationScreen
                        fragment.currentLocation?.displayNameLocationScreen
                        // Lowercasing with Locale.ROOT keeps the code the same under any device
                        // locale, so "IT" becomes "it" and not a Turkish dotless form; a null
                        // lookup falls back to the placeholder flag.
                        fragment.blinkView?.flagIcon?.setImageResource(
                            fragment.getFlagResourceId(fragment.currentLocation!!.code.lowercase(Locale.ROOT)) ?: R.drawable.flag_placeholder
                        )
                        fragment.currentLocation!!.locationType.toString()
                    } else {
                        fragment.currentLocation!!.locationType.toString()
                        fragment.blinkView?.focusTarget?.requestFocus()
                    }
                }
            }
            2 -> {
                // Upload speed goes into planView and download speed into nameView.
                HomeFragment.animateText(fragment.blinkView?.profileHeader?.planView, fragment.getConnectViewModel().recentConnection2.speedUpload)
                HomeFragment.animateText(fragment.blinkView?.profileHeader?.nameView, fragment.getConnectViewModel().recentConnection2.speedDownload)
            }
            else -> {
                val vpnSession = fragment.getConnectViewModel().connectionDetails
                val context = fragment.context
                // A null context, as after detach, skips the whole update.
                if (context != null) {
                    // isTvMode is set on every run that has a context, whatever the UI mode; the
                    // arrow click in HomeClickListener2 reads it to choose the TV focus path.
                    fragment.isTvMode = true
                    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    // TV and mobile layouts share the same summary cards binding
                    val summaryCards = if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                        fragment.blinkView?.summaryCards
                    } else {
                        fragment.blinkView?.summaryCards
                    }
                    summaryCards?.let { card ->
                        ViewUtils.setEnabled(card.contentLayout, true)
                    }
                    // The cards are clickable and focusable only while their content is visible;
                    // otherwise the content layout and both cards lose clicks and focus, and the
                    // header loses focus.
                    if (summaryCards != null && summaryCards.contentLayout.visibility == View.VISIBLE) {
                        val contentLayout = summaryCards.contentLayout
                        contentLayout.isClickable = true
                        contentLayout.isFocusable = true
                        fragment.blinkView?.profileHeader?.headerLayout?.isFocusable = true
                        summaryCards.firstCard.isClickable = true
                        summaryCards.firstCard.isFocusable = true
                        summaryCards.secondCard.isClickable = true
                        summaryCards.secondCard.isFocusable = true
                    } else {
                        summaryCards?.contentLayout?.isClickable = false
                        fragment.blinkView?.profileHeader?.headerLayout?.isFocusable = false
                        summaryCards?.contentLayout?.isFocusable = false
                        summaryCards?.firstCard?.isClickable = false
                        summaryCards?.firstCard?.isFocusable = false
                        summaryCards?.secondCard?.isClickable = false
                        summaryCards?.secondCard?.isFocusable = false
                    }
                    // Falls back to an empty string when the session or its protocol is missing.
                    val protocolName = vpnSession?.getProtocol()?.getName() ?: ""
                    protocolName.equals("TCP") || (vpnSession?.getProtocol()?.getName() ?: "").equals("UDP")
                    summaryCards?.let { card ->
                        card.titleView.setText(protocolName)
                        card.titleView.setOnClickListener(HomeClickListener(fragment, 3))
                        // Shows "On" when either split tunneling or reverse split tunneling is
                        // enabled; a null session shows "Off".
                        card.valueView.setText(if (vpnSession?.isSplitTunnelingEnabled() == true || vpnSession?.isReverseSplitTunnelingEnabled() == true) "On" else "Off")
                    }
                }
            }
        }
    }
}
