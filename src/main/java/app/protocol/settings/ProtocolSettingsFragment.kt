/*
 * Builds the VPN protocol settings screen. The user picks automatic or manual mode, one of five
 * protocols (Proxy, TCP, UDP, IKEV, WireGuard), a fallback switch and, for UDP and TCP, an
 * automatic-port switch or a port range. onCreatePreferences inflates the TV or standard XML.
 * onViewCreated binds the preferences to nullable fields by key and syncs them from the stored
 * protocol. Each click goes through onPreferenceTreeClick, which either updates checkboxes and the
 * view model at once or opens a dialog whose handlers get this fragment and the clicked key.
 * applyPreferenceChange and toggleSwitchForKey take those same keys. isAutomatic and lastClickTime
 * are state shared across clicks.
 */
package app.protocol.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import app.accountdetails.DialogButtonListener
import app.auth.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R
import com.sylevex.util.BadgePreference
import com.sylevex.util.CustomSwitchPreference
import com.sylevex.util.RadioButtonPreference
import kotlin.jvm.internal.Ref
import app.analytics.AnalyticsReporter

class ProtocolSettingsFragment : InjectableFragment() {

    /**
     * One timestamp shared by the fallback and WireGuard handlers. A click on one within 500 ms of
     * an accepted click on the other is ignored: an accepted click at 1000 ms blocks one at 1300
     * ms, but one at 1600 ms goes through.
     */
    var lastClickTime = 0L
    val clickIntervalMs = 500L

    /**
     * Every preference field stays null until onViewCreated looks it up, so the ?. calls below do
     * nothing before then.
     */
    var tcpPreference: CheckBoxPreference? = null
    var proxyPreference: CheckBoxPreference? = null
    var udpPreference: CheckBoxPreference? = null
    var ikevPreference: CheckBoxPreference? = null
    var wireguardPreference: CheckBoxPreference? = null
    var fallbackPreference: CustomSwitchPreference? = null
    var protocolCategory: PreferenceCategory? = null
    var automaticPreference: RadioButtonPreference? = null
    var manualPreference: RadioButtonPreference? = null
    var multiportPreference: BadgePreference? = null
    var automaticPortPreference: CustomSwitchPreference? = null
    var multiportCategory: PreferenceCategory? = null

    val viewModel: ProtocolViewModel by viewModels()
    /**
     * Mirrors the automatic/manual radio pair. It starts true and is set from the stored protocol
     * in onViewCreated.
     */
    var isAutomatic: Boolean = true

    /**
     * Returns the superclass result for every key. Handled keys act first, either directly or by
     * opening a confirmation dialog keyed by the preference key.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val isConnected = viewModel.atom.getCurrentVpnStatus() == "CONNECTED"
        val key = preference.key

        // While connected in manual mode, a click on any enabled key other than manual mode and
        // fallback opens the reconnect dialog and skips the when below. For example, with UDP
        // stored, "key_automatic_protocol" maps to no protocol and so counts as enabled.
        if (isConnected && isPreferenceEnabled(key) && key != "key_manual_protocol" && !this.isAutomatic && key != "key_connect_to_fall_back") {
            val protocolToKey = protocolToKey(this.viewModel.persistenceStorage.getProtocol())

            if (protocolToKey != key) {
                showReconnectDialog(key)
            }
            return super.onPreferenceTreeClick(preference)
        }

        when (key) {
            "key_automatic_protocol" -> if (!this.isAutomatic) {
                this.isAutomatic = true
                this.automaticPreference?.isChecked = true
                this.manualPreference?.isChecked = false
                this.protocolCategory?.isVisible = false
                // Fails fast when the fragment is no longer attached.
                requireContext()
                setAutomaticProtocol(true)
            }

            "key_automatic_port_status" -> {
                // Hides the range entry while the switch is on, stores the flag under the current
                // protocol, and reports the change for the protocol read back afterwards.
                val isEnabled = this.automaticPortPreference?.isChecked ?: false
                this.multiportPreference?.isVisible = !isEnabled
                val persistenceStorage = viewModel.persistenceStorage
                val protocol = persistenceStorage.getProtocol()
                persistenceStorage.isAppAllowed(protocol)
                persistenceStorage.setSettingFlag(protocol, isEnabled)
                viewModel.analytics
                    .reportAutomaticPortChange(persistenceStorage.getProtocol())
            }

            "key_connect_to_fall_back" -> {
                val currentTimeMillis = java.lang.System.currentTimeMillis()
                // Debounce: clicks closer than clickIntervalMs to the last accepted one are
                // dropped without updating lastClickTime.
                if (currentTimeMillis - lastClickTime >= clickIntervalMs) {
                    lastClickTime = currentTimeMillis
                    val customSwitchPreference = fallbackPreference
                    if (customSwitchPreference != null) {
                        // Three outcomes. If the switch is off, a confirmation dialog opens with
                        // this key. If it is on while Proxy is stored, a warning with its own
                        // positive and negative actions opens. Otherwise the change is reported
                        // and stored.
                        if (!customSwitchPreference.isChecked) {
                            showErrorDialog(
                                R.string.dont_connect_ProtectFallback,
                                getString(R.string.protocol_change_alert),
                                "key_connect_to_fall_back"
                            )
                        } else if ("Proxy" == viewModel.persistenceStorage.getProtocol()) {
                            val context = requireContext()
                            val string = getString(R.string.app_status_warning)
                            val string2 = getString(R.string.fall_back_alert_for_proxy)
                            val string3 = getString(R.string.device_title_ok)
                            AppUtils.showAlertDialog(
                                context, string, string2, string3,
                                ProxyFallbackPositiveAction(0, this),
                                getString(R.string.fall_back_alert_cancel),
                                ProxyFallbackNegativeAction(0, this)
                            )
                        } else {
                            viewModel.analytics
                                .reportFallbackChange(viewModel.persistenceStorage.getProtocol())
                            viewModel.setAutoUpdate(customSwitchPreference.isChecked)
                        }
                    }
                }
            }

            "key_multiport_range" -> try {
                // Parses a stored "low-high" range into the dialog's starting bounds. For example,
                // "1194 - 1200" gives 1194 and 1200; a value with no dash, or none, leaves 0 and
                // 0. A non-numeric part throws, and the catch below then skips the dialog
                // entirely.
                var intValue = 0
                var intValue2 = 0
                val multiportPort = viewModel.getMultiportPort()
                if (multiportPort != null) {
                    val split = multiportPort.split("-")
                    if (split.size > 1) {
                        val substring = split[0].trim() as? CharSequence ?: ""
                        val substring2 = split[1].trim() as? CharSequence ?: ""
                        intValue = substring.toString().toInt()
                        intValue2 = substring2.toString().toInt()
                    }
                }
                // The cast throws when the fragment has no activity; the catch turns that into a
                // printed stack trace.
                val item = activity as FragmentActivity
                val builder = MaterialAlertDialogBuilder(item)
                builder.setTitle(R.string.port_range_alert)
                builder.setView(R.layout.port_range)
                builder.setCancelable(false)
                builder.setNegativeButton(
                    getString(R.string.more_alert_cancel),
                    DialogButtonListener(1)
                )
                // The apply button gets no listener at build time. The show listener receives the
                // dialog, this fragment, and both parsed bounds in IntRef holders.
                builder.setPositiveButton(getString(R.string.port_range_apply), null)
                val create = builder.create()
                create.setOnShowListener(
                    ProtocolDialogShowListener(
                        create,
                        this,
                        Ref.IntRef().apply { element = intValue },
                        Ref.IntRef().apply { element = intValue2 }
                    )
                )
                create.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            "key_manual_protocol" -> {
                // Leaving automatic mode checks the manual radio before the confirmation dialog
                // opens. isAutomatic is not changed here.
                if (this.isAutomatic) {
                    this.automaticPreference?.isChecked = false
                    this.manualPreference?.isChecked = true
                    val activity = getActivity()
                    if (activity != null) {
                        val builder2 = MaterialAlertDialogBuilder(activity)
                        builder2.setTitle(R.string.protocol_change_message)
                        builder2.setMessage(getString(R.string.protocol_change_msg))
                        builder2.setPositiveButton(
                            getString(R.string.change_anyway),
                            DialogClickListener(this, activity)
                        )
                        builder2.setNegativeButton(
                            getString(R.string.more_alert_cancel),
                            ClickAction(0, this)
                        )
                        builder2.setCancelable(false)
                        val create2 = builder2.create()
                        create2.setOnShowListener(
                            DialogStyler(
                                create2,
                                this,
                                activity
                            )
                        )
                        create2.show()
                    }
                }
            }

            "key_protocol_proxy" -> {
                // Switching to Proxy always needs confirmation, and only when Proxy is not already
                // stored.
                if (viewModel.persistenceStorage.getProtocol() != "Proxy") {
                    showErrorDialog(
                        R.string.protocol_change_alert_proxy,
                        getString(R.string.protocol_change_warning),
                        "key_protocol_proxy"
                    )
                }
            }

            "key_protocol_tcp" -> {
                // Inside updateProtocolCheckboxes, refreshMultiport shows the multiport category
                // for TCP, and the TCP case hides it again. The net result for TCP is hidden.
                updateProtocolCheckboxes("TCP")
                viewModel.clearProtocolPreference("TCP")
                this.multiportCategory?.isVisible = false
            }

            "key_protocol_udp" -> {
                updateProtocolCheckboxes("UDP")
                viewModel.clearProtocolPreference("UDP")
            }

            "key_protocol_wireguard" -> {
                val currentTimeMillis2 = java.lang.System.currentTimeMillis()
                // Uses the same debounce and lastClickTime as the fallback switch.
                if (currentTimeMillis2 - lastClickTime >= clickIntervalMs) {
                    lastClickTime = currentTimeMillis2
                    if (viewModel.persistenceStorage
                            .getProtocol() != "WireGuard"
                    ) {
                        // Like Proxy, WireGuard is only applied through the confirmation dialog.
                        showErrorDialog(
                            R.string.protocol_change_alert_wireguard,
                            getString(R.string.protocol_change_warning),
                            "key_protocol_wireguard"
                        )
                    }
                }
            }

            "key_protocol_ikev" -> {
                updateProtocolCheckboxes("IKEV")
                viewModel.clearProtocolPreference("IKEV")
            }
            else -> {
                super.onPreferenceTreeClick(preference)
            }
        }
        // Both handled keys and unhandled keys end here. For the else branch, the superclass is
        // therefore called twice.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the hierarchy on a fresh start, when no hierarchy is loaded yet, or when the
        // restore flag is absent.
        if (savedInstanceState == null || preferenceScreen == null || !savedInstanceState.getBoolean(
                "flag_restore_state",
                false
            )
        ) {
            val context = requireContext()
            // Chooses between two hierarchies by device mode. Both are inflated under the same
            // rootKey, and both must declare the keys looked up in onViewCreated.
            if (AppUtils.isTelevisionMode(context)) setPreferencesFromResource(
                R.xml.preference_protocol_tv,
                rootKey
            ) else setPreferencesFromResource(R.xml.preference_protocol, rootKey)
        }
    }

    /**
     * Commits a change for a preference key; the click handler does not apply these directly.
     */
    fun applyPreferenceChange(key: String) {
        when (key) {
            "key_automatic_protocol" -> {
                val isChecked = this.automaticPreference?.isChecked ?: false
                if (isChecked) {
                    // Checked automatic disables the protocol list, while unchecked re-enables it.
                    // Either way, the choice then goes through setAutomaticProtocol.
                    this.protocolCategory?.isEnabled = !isChecked
                    requireContext()
                    setAutomaticProtocol(isChecked)
                } else {
                    this.protocolCategory?.isEnabled = true
                    requireContext()
                    setAutomaticProtocol(false)
                }
            }

            "key_automatic_port_status" -> {
                val preference = this.automaticPortPreference
                val isChecked = preference?.isChecked ?: false
                this.multiportPreference?.isVisible = !isChecked
                val persistenceStorage = viewModel.persistenceStorage
                val protocol = persistenceStorage.getProtocol()
                persistenceStorage.isAppAllowed(protocol)
                persistenceStorage.setSettingFlag(protocol, isChecked)
                viewModel.analytics
                    .reportAutomaticPortChange(persistenceStorage.getProtocol())
            }

            "key_connect_to_fall_back" -> {
                // Always writes false whatever the switch shows, so this path only turns fallback
                // off.
                viewModel.analytics
                    .reportFallbackChange(viewModel.persistenceStorage.getProtocol())
                viewModel.setAutoUpdate(false)
            }

            "key_protocol_proxy" -> {
                // Choosing Proxy also forces fallback off and re-reads the stored flag into the
                // switch so both agree.
                updateProtocolCheckboxes("Proxy")
                viewModel.clearProtocolPreference("Proxy")
                viewModel.setAutoUpdate(false)
                this.fallbackPreference?.isChecked = viewModel.persistenceStorage.isAutoUpdate()
                viewModel.analytics
                    .reportFallbackChange(viewModel.persistenceStorage.getProtocol())
            }

            else -> {
                // Any other key is treated as a protocol key. A key outside the five maps to no
                // protocol, so no checkbox case matches.
                updateProtocolCheckboxes(keyToProtocol(key))
                viewModel.clearProtocolPreference(keyToProtocol(key))
            }
        }
    }

    /**
     * Refreshes multiport state first, then checks exactly one of the five protocol boxes and
     * unchecks the rest. An unlisted name, such as "Automatic", changes only the multiport state.
     */
    fun updateProtocolCheckboxes(selectedProtocol: String) {
        refreshMultiport(selectedProtocol)
        when (selectedProtocol) {
            "IKEV" -> {
                this.tcpPreference?.isChecked = false
                this.udpPreference?.isChecked = false
                this.proxyPreference?.isChecked = false
                this.ikevPreference?.isChecked = true
                this.wireguardPreference?.isChecked = false
            }

            "Proxy" -> {
                this.tcpPreference?.isChecked = false
                this.udpPreference?.isChecked = false
                this.ikevPreference?.isChecked = false
                this.proxyPreference?.isChecked = true
                this.wireguardPreference?.isChecked = false
            }

            "TCP" -> {
                this.tcpPreference?.isChecked = true
                this.udpPreference?.isChecked = false
                this.ikevPreference?.isChecked = false
                this.proxyPreference?.isChecked = false
                this.wireguardPreference?.isChecked = false
                // Runs after refreshMultiport, which showed the category for TCP, so TCP ends with
                // it hidden.
                this.multiportCategory?.isVisible = false
            }

            "UDP" -> {
                this.tcpPreference?.isChecked = false
                this.udpPreference?.isChecked = true
                this.ikevPreference?.isChecked = false
                this.proxyPreference?.isChecked = false
                this.wireguardPreference?.isChecked = false
            }

            "WireGuard" -> {
                this.tcpPreference?.isChecked = false
                this.udpPreference?.isChecked = false
                this.ikevPreference?.isChecked = false
                this.proxyPreference?.isChecked = false
                this.wireguardPreference?.isChecked = true
            }
        }
    }

    /**
     * A null protocol falls back to the stored one. The original argument, null included, is
     * passed on to updateMultiportRange, which resolves it the same way.
     */
    fun refreshMultiport(protocol: String?) {
        val activeProtocol = protocol ?: viewModel.persistenceStorage.getProtocol()
        this.multiportCategory?.isVisible =
            activeProtocol == "UDP" || activeProtocol == "TCP"
        val rangeStorage = viewModel.persistenceStorage
        updateMultiportRange(
            rangeStorage.getProtocolFor(protocol ?: rangeStorage.getProtocol()),
            protocol
        )
        val automaticStorage = viewModel.persistenceStorage
        // The automatic-port switch comes from the per-protocol flag, and the range entry is
        // always shown as its opposite.
        val isAutomatic =
            automaticStorage.isAppAllowed(protocol ?: automaticStorage.getProtocol())
        this.automaticPortPreference?.isChecked = isAutomatic
        this.multiportPreference?.isVisible = !isAutomatic
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreatePreferences so that a recreated fragment does not inflate its
        // hierarchy a second time.
        outState.putBoolean("flag_restore_state", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDivider(requireContext().getDrawable(R.drawable.iswitch_preference_icon))
        setDividerHeight(1)
        // The protocol is read before any field is bound. The binding must finish before
        // refreshMultiport and updateProtocolCheckboxes run, since both write through these
        // fields.
        val protocol = this.viewModel.persistenceStorage.getProtocol()
        this.tcpPreference = findPreference("key_protocol_tcp")
        this.proxyPreference = findPreference("key_protocol_proxy")
        this.udpPreference = findPreference("key_protocol_udp")
        this.ikevPreference = findPreference("key_protocol_ikev")
        this.wireguardPreference = findPreference("key_protocol_wireguard")
        this.fallbackPreference = findPreference("key_connect_to_fall_back")
        this.protocolCategory = findPreference("key_select_protocol")
        this.automaticPreference = findPreference("key_automatic_protocol")
        this.manualPreference = findPreference("key_manual_protocol")
        this.multiportPreference = findPreference("key_multiport_range")
        this.automaticPortPreference = findPreference("key_automatic_port_status")
        this.multiportCategory = findPreference("key_multiport_category")
        // Cleared here and set again only by the "Automatic" branch. A stored value matching no
        // branch leaves both radios unchecked and isAutomatic at its default.
        this.automaticPreference?.isChecked = false
        this.fallbackPreference?.isChecked = this.viewModel.persistenceStorage.isAutoUpdate()
        // Syncs the multiport category, range and automatic-port switch for the stored protocol
        // before the protocol branch runs.
        refreshMultiport(null)

        when (protocol) {
            "Automatic" -> {
                // In automatic mode, UDP is shown checked inside the hidden protocol list.
                updateProtocolCheckboxes("UDP")
                this.isAutomatic = true
                this.protocolCategory?.isVisible = false
                this.manualPreference?.isChecked = false
                this.automaticPreference?.isChecked = true
                getActivity()
            }

            "TCP" -> {
                this.isAutomatic = false
                this.manualPreference?.isChecked = true
                this.protocolCategory?.isVisible = true
                this.automaticPreference?.isChecked = false
                updateProtocolCheckboxes("TCP")
            }

            "UDP" -> {
                this.isAutomatic = false
                this.manualPreference?.isChecked = true
                this.protocolCategory?.isVisible = true
                this.automaticPreference?.isChecked = false
                updateProtocolCheckboxes("UDP")
            }

            "IKEV" -> {
                this.isAutomatic = false
                this.manualPreference?.isChecked = true
                this.protocolCategory?.isVisible = true
                this.automaticPreference?.isChecked = false
                updateProtocolCheckboxes("IKEV")
            }

            "Proxy" -> {
                this.isAutomatic = false
                this.manualPreference?.isChecked = true
                this.protocolCategory?.isVisible = true
                this.automaticPreference?.isChecked = false
                updateProtocolCheckboxes("Proxy")
                // A stored Proxy protocol forces fallback off on every view creation and mirrors
                // the stored flag into the switch.
                viewModel.setAutoUpdate(false)
                this.fallbackPreference?.isChecked = viewModel.persistenceStorage.isAutoUpdate()
            }

            "WireGuard" -> {
                this.isAutomatic = false
                this.manualPreference?.isChecked = true
                this.protocolCategory?.isVisible = true
                this.automaticPreference?.isChecked = false
                updateProtocolCheckboxes("WireGuard")
            }
        }
    }

    /**
     * Shows and saves the port range for a protocol. A null port falls back to the first
     * comma-separated part of the matching protocol's multiport range: "1194-1200,443" becomes
     * "1194-1200". With no matching protocol the value is "0"; an empty range gives an empty
     * string.
     */
    fun updateMultiportRange(port: String?, protocol: String?) {
        val activeProtocol = protocol ?: viewModel.persistenceStorage.getProtocol()
        val displayedPort = port ?: run {
            val protocolInfos = viewModel.protocols
            val range = protocolInfos?.find { it.getProtocol() == activeProtocol }
                ?.getMultiportRange()
            try {
                val split = range?.split(",")
                split?.get(0) ?: "0"
            } catch (e: Exception) {
                "0"
            }
        }

        this.multiportPreference?.title = getString(R.string.port_range_label, displayedPort)

        this.multiportPreference?.summary = getString(R.string.port_range_summary)

        // This runs on every refresh, including the one at view creation, so a non-empty value is
        // written back under the protocol name each time; it is reported only when the given range
        // differs from the stored one.
        if (displayedPort.isNotEmpty()) {
            // Compared before the write, so the analytics event fires only when the given port
            // differs from the value read for that protocol. An empty displayed value is neither
            // stored nor reported.
            val changed = port != viewModel.persistenceStorage.getProtocolFor(activeProtocol)
            viewModel.persistenceStorage.putValue(activeProtocol, displayedPort)
            if (changed) viewModel.analytics.reportMultiportRangeSet(activeProtocol)
        }
    }

    /**
     * Reports the pending switch with the recent connection's fields and the new protocol name,
     * using empty names for missing locations. It then asks whether to reconnect. The listeners
     * get the key with flag 1, where showErrorDialog passes 0. The dialog stays cancelable, and
     * cancelling goes to its own listener.
     */
    fun showReconnectDialog(key: String) {
        val protocolNew = keyToProtocol(key)
        val recentConnection = this.viewModel.recentConnection
        val connectVia2 = recentConnection.connectVia
        val selectedInterface2 = recentConnection.selectedInterface
        val selectedLocation = recentConnection.selectedLocation
        val name = selectedLocation?.name ?: ""
        val connectedLocation = recentConnection.connectedLocation
        val connectedName = connectedLocation?.name ?: ""
        val selectedScreen2 = recentConnection.selectedScreen
        val selectedProtocol2 = recentConnection.selectedProtocol
        AnalyticsReporter.reportConnectSelected(
            connectVia2,
            selectedInterface2,
            name,
            connectedName,
            selectedScreen2,
            selectedProtocol2,
            protocolNew
        )
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.protocol_change_alert)
        builder.setMessage(getString(R.string.on_connection_change))
        builder.setPositiveButton(
            getString(R.string.on_connection_change_btn_no),
            ProtocolSelectionListener(this, key, 1)
        )
        builder.setNegativeButton(
            getString(R.string.more_alert_cancel),
            RetryClickListener(this, key, 1)
        )
        builder.setOnCancelListener(
            CancelListener(
                this,
                key
            )
        )
        val create = builder.create()
        create.setOnShowListener(DialogShowListener2(create, this))
        create.show()
    }

    /**
     * Does nothing for disabled keys, including the port range, which is never enabled. Switches
     * are flipped, but protocol checkboxes are only ever unchecked here, never checked.
     */
    fun toggleSwitchForKey(key: String) {
        if (!isPreferenceEnabled(key)) return

        when (key) {
            "key_automatic_protocol" -> {
                val preference = this.automaticPreference
                if (preference != null) {
                    preference.isChecked = !preference.isChecked
                }
            }

            "key_connect_to_fall_back" -> {
                val preference2 = this.fallbackPreference
                if (preference2 != null) {
                    preference2.isChecked = !preference2.isChecked
                }
            }

            "key_automatic_port_status" -> {
                val preference3 = this.automaticPortPreference
                if (preference3 != null) {
                    preference3.isChecked = !preference3.isChecked
                }
            }

            "key_protocol_tcp" -> {
                this.tcpPreference?.isChecked = false
            }

            "key_protocol_udp" -> {
                this.udpPreference?.isChecked = false
            }

            "key_protocol_proxy" -> {
                this.proxyPreference?.isChecked = false
            }

            "key_protocol_ikev" -> {
                this.ikevPreference?.isChecked = false
            }

            "key_protocol_wireguard" -> {
                this.wireguardPreference?.isChecked = false
            }
        }
    }

    /**
     * Both branches end by turning fallback on if it is off, reporting before storing.
     */
    fun setAutomaticProtocol(isChecked: Boolean) {
        if (isChecked) {
            viewModel.clearProtocolPreference("Automatic")
            updateProtocolCheckboxes("UDP")
            // Passing "Automatic" hides the multiport category and reads the automatic-port state
            // under that name.
            refreshMultiport("Automatic")
        } else {
            // Leaving automatic mode stores TCP if its box is checked and UDP otherwise. While
            // connected, the view model's protocol label is stored instead.
            val protocol = if (this.tcpPreference?.isChecked
                    ?: false
            ) "TCP" else "UDP"
            if (viewModel.atom
                    .getCurrentVpnStatus() == "CONNECTED"
            ) viewModel.clearProtocolPreference(viewModel.getProtocolLabel()) else viewModel.clearProtocolPreference(
                protocol
            )
        }

        val preference2 = this.fallbackPreference
        if (preference2 != null && !preference2.isChecked) {
            viewModel.analytics
                .reportFallbackChange(viewModel.persistenceStorage.getProtocol())
            this.fallbackPreference?.isChecked = true
            viewModel.setAutoUpdate(true)
        }
    }

    /**
     * Fallback is disabled while Proxy is stored, and the port range always counts as disabled.
     * Any other key is enabled unless it maps to the stored protocol. For example, with UDP
     * stored, "key_protocol_udp" gives false and "key_protocol_tcp" gives true.
     */
    fun isPreferenceEnabled(key: String): Boolean {
        if (key == "key_connect_to_fall_back") return viewModel.persistenceStorage
            .getProtocol() != "Proxy"
        return if (key == "key_multiport_range") false else keyToProtocol(key) != viewModel.persistenceStorage
            .getProtocol()
    }

    /**
     * A non-cancelable confirmation that takes its title as text and its message as a resource.
     * Both buttons receive the key with flag 0.
     */
    fun showErrorDialog(errorRes: Int, title: String, key: String) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(title)
        builder.setMessage(getString(errorRes))
        builder.setPositiveButton(
            getString(R.string.dialog_ok),
            ProtocolSelectionListener(this, key, 0)
        )
        builder.setNegativeButton(
            getString(R.string.more_alert_cancel),
            RetryClickListener(this, key, 0)
        )
        builder.setCancelable(false)
        val create = builder.create()
        create.setOnShowListener(DialogShowListener(0, create, this))
        create.show()
    }

    companion object {
        /**
         * Inverse of keyToProtocol for the five protocols. Any other name, "Automatic" included,
         * maps to an empty key, which matches no preference.
         */
        fun protocolToKey(protocol: String) = when (protocol) {
            "Proxy" -> "key_protocol_proxy"
            "TCP" -> "key_protocol_tcp"
            "UDP" -> "key_protocol_udp"
            "IKEV" -> "key_protocol_ikev"
            "WireGuard" -> "key_protocol_wireguard"
            else -> ""
        }
        fun keyToProtocol(key: String): String = when (key) {
            "key_protocol_proxy" -> "Proxy"
            "key_protocol_tcp" -> "TCP"
            "key_protocol_udp" -> "UDP"
            "key_protocol_ikev" -> "IKEV"
            "key_protocol_wireguard" -> "WireGuard"
            else -> ""
        }
    }
}
