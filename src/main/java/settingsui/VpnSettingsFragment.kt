/*
 * Shows the VPN settings preference screen, where the protocol and split tunnelling entries each
 * open their own activity when clicked. refreshSummaries rebuilds both summaries from
 * AppStateStore on view creation, on resume, and whenever a local broadcast with
 * action_update_split_tunneling_status arrives. The receiver for that broadcast is registered in
 * onAttach and unregistered in onDestroy. Clicks are debounced for one second through the
 * clickDebounced flag, and choosing split tunnelling while the stored protocol is "Proxy" shows an
 * alert instead of opening the activity.
 */
package settingsui

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import settingsui.SwitchRunnable
import app.settings.SettingsViewModel
import app.auth.AppUtils
import com.sylevex.R
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity
import com.sylevex.util.BadgePreference
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VpnSettingsFragment : HiltPreferenceFragment() {

    private lateinit var protocol: String

    private lateinit var splitTunnelingStatus: String

    private val viewModel: StorageViewModel by viewModels()
    private val settingsViewModel : SettingsViewModel by viewModels()

    /**
     * Set by the first click and cleared one second later by a posted callback; any click in
     * between is swallowed.
     */
    @JvmField var clickDebounced = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_vpn, rootKey)
        val protocolPreference = findPreference<BadgePreference>("preference_protocol")
        val splitTunnelingPreference =
            findPreference<BadgePreference?>("preference_split_tunnelling")
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        if (!clickDebounced) {
            clickDebounced = true
            // Accept clicks again after a second
            Handler().postDelayed({ clickDebounced = false }, 1000)
        } else {
            // Returning true marks the click as handled, so the superclass's default handling is
            // skipped as well.
            return true
        }

        when (preference.key) {
            "preference_protocol" -> {
                val intent = Intent(activity, ProtocolActivity::class.java)
                
                startActivity(intent)
            }

            "preference_split_tunnelling" -> {
                // The Proxy protocol blocks split tunnelling; the alert's two buttons run
                // SwitchSupplier and SwitchRunnable with mode 0 and this fragment.
                if ("Proxy" == viewModel.storage.protocol) {
                    AppUtils.showAlertDialog(
                        requireContext(),
                        getString(R.string.app_name),
                        getString(R.string.proxy_protocols_are_not_compatible_with_this_feature),
                        getString(R.string.ok),
                        { SwitchSupplier(0, this).invoke() },
                        getString(R.string.suggest_features),
                        { SwitchRunnable(0, this).run() }
                    )
                    return true
                } else {
                    val intent = Intent(activity, SplitTunnelingActivity::class.java)
                   
                    startActivity(intent)
                }
            }
        }

        // Unmatched keys, and the two handled keys after their activity starts, go on to the
        // default handling.
        return super.onPreferenceTreeClick(preference)
    }

    private val statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent1: Intent) {

            refreshSummaries()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // LocalBroadcastManager.getInstance returns one app-wide instance, so the manager
        // registered with here is the same one onDestroy unregisters from.
        getActivity()?.let {
            val listener = statusReceiver
            val filter = IntentFilter("action_update_split_tunneling_status")
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(listener, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(statusReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on every resume makes changes to the stored values made while the fragment
        // was paused show on return.
        refreshSummaries()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshSummaries()

        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            setDivider(requireContext().getDrawable(R.drawable.ic_preference_back))
            setDividerHeight(1)
        }
        else {
            setDivider(requireContext().getDrawable(R.drawable.ic_preference_back))
            setDividerHeight(1)
        }
    }

    private fun refreshSummaries() {

        // Any stored value other than the five listed protocols shows the no_protocol string.
        protocol = when (viewModel.storage.protocol) {
            "TCP","UDP","IKEV","Proxy","WireGuard" -> viewModel.storage.protocol
            else -> getString(R.string.no_protocol)
        }

        // A Proxy protocol forces the stored split-tunnel status off, in line with the click
        // handler refusing split tunnelling for Proxy.
        if ("Proxy" == protocol) {
            viewModel.storage.setSplitTunnelStatus("split_tunnel_status_off")
        }

        // Any status other than the two app-list modes, including the forced off value, shows
        // split_tunnel_status_off.
        splitTunnelingStatus = when (viewModel.storage.getSplitTunnelStatus()) {
            "split_tunnel_allowed_apps" -> getString(R.string.split_tunnel_allowed_apps_description)
            "split_tunnel_do_not_allowed_apps" -> getString(R.string.split_tunnel_forbidden_apps_description)
            else -> getString(R.string.split_tunnel_status_off)
        }

        // The stored key "IKEV" is displayed as "IKEv2"; every other value is shown as resolved
        // above.
        if (protocol == "IKEV"){
            findPreference<BadgePreference>("preference_protocol")?.summary = "IKEv2"
        } else {
            findPreference<BadgePreference>("preference_protocol")?.summary = protocol
        }

        findPreference<BadgePreference>("preference_split_tunnelling")?.summary = splitTunnelingStatus
    }
}
