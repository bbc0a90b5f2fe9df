/*
 * Builds the settings screen from a preference XML resource and reacts to taps on its entries.
 * onCreatePreferences first loads the tree and, for a registered user on a TV, removes the
 * always-on entry. It then caches the entries and sets their visibility, enabled state and
 * summaries from the session state and the stored language index. onPreferenceTreeClick sends each
 * tap, by key, to a handler that shows a dialog or starts an activity, and the always-on and
 * clear-all taps share one 500 ms debounce timestamp. State comes from the fragment-scoped
 * SettingsViewModel (session manager, state store and atom) and from the LanguageViewModel.
 */
package app.settings

import com.sylevex.R
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.accountdetails.DialogButtonListener
import app.extensions.buildUrl
import app.util.openUrl
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.ui.qr.QRCodeActivity
import com.sylevex.ui.settings.ui.general.language.LanguageActivity
import com.sylevex.util.BadgePreference
import hilt.LanguageViewModel

class SettingsFragment : settingsui.HiltPreferenceFragment() {

    // ==================== VIEW MODELS ====================

    private val lazySettingsViewModel: SettingsViewModel by viewModels()
    fun getSettingsViewModel(): SettingsViewModel = lazySettingsViewModel

    /**
     * Scoped to the hosting activity rather than to this fragment, so the same instance is shared
     * with other fragments of that activity; it is a different SettingsViewModel type from the
     * fragment-scoped one above.
     */
    private val accountViewModel: com.sylevex.ui.settings.SettingsViewModel by activityViewModels()

    /**
     * Fragment-scoped; its languageIndex() decides which summary the language entry shows.
     */
    private val viewModel: LanguageViewModel by viewModels()

    // ==================== STATE ====================

    private var aboutUsPreference: BadgePreference? = null
    private var alwaysOnPreference: BadgePreference? = null
    private var clearAllPreference: BadgePreference? = null
    private var versionPreference: BadgePreference? = null
    private var languagePreference: BadgePreference? = null

    /**
     * Epoch milliseconds of the last accepted always-on or clear-all tap; starting at 0 lets the
     * first such tap through.
     */
    private var lastActionTime = 0L
    private val debounceMillis = 500L

    private var isClickCooldownActive = false

    // ==================== PREFERENCE TREE CLICK ====================

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (!isClickCooldownActive) {
            isClickCooldownActive = true
            Handler().postDelayed({ isClickCooldownActive = false }, 1000L)
        }
        // A preference without a key skips the routing below and goes straight to the default
        // handling.
        val key = preference.key ?: return super.onPreferenceTreeClick(preference)
        val now = System.currentTimeMillis()

        // Keys not listed here cause no action, and every keyed tap still reaches super afterwards
        // so the library's own click handling runs too.
        when (key) {
            "key_vpn_always_on" -> {
                // One timestamp serves both keys: a clear-all tap at 1000 ms followed by an
                // always-on tap at 1300 ms gives 300 < 500, so the second is dropped, while at
                // 1500 ms it would pass.
                if (now - lastActionTime >= debounceMillis) {
                    lastActionTime = now
                    handleVpnAlwaysOn()
                }
            }

            "preference_clear_all" -> {
                if (now - lastActionTime >= debounceMillis) {
                    lastActionTime = now
                    handleClearAll()
                }
            }

            "preference_about_us" -> {
                // The about and language taps are not debounced, so each tap runs its handler.
                handleAboutUs()
            }

            "preference_language" -> {
                handleLanguage()
            }

            "key_personalized_server" -> {
                getSettingsViewModel().persistenceStorage.setAutoConnect(
                    !getSettingsViewModel().persistenceStorage.isLoggedIn()
                )
            }
        }

        return super.onPreferenceTreeClick(preference)
    }

    // ==================== CREATE PREFERENCES ====================

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Both branches inflate the same resource, and only the registered-user branch also strips
        // always-on on a TV.
        if (getSettingsViewModel().userManager.hasRegisteredUser()) {
            setPreferencesFromResource(R.xml.preference_, rootKey)

            // Hide "always_on" on Android TV
            activity?.let { act ->
                val uiModeManager = act.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // Once the entry is removed from the screen, the lookup of key_vpn_always_on below
                // returns null and every later alwaysOnPreference call becomes a no-op.
                if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                    findPreference<BadgePreference>("key_vpn_always_on")?.let {
                        preferenceScreen?.removePreference(it)
                    }
                }
            }
        } else {
            setPreferencesFromResource(R.xml.preference_, rootKey)
        }

        // --- Find preferences by key ---
        aboutUsPreference = findPreference("preference_about_us")
        // Each lookup is nullable: a key missing from the resource leaves its field null, and the
        // ?. calls below then skip it.
        clearAllPreference = findPreference("preference_clear_all")
        alwaysOnPreference = findPreference("key_vpn_always_on")
        versionPreference = findPreference("version")
        languagePreference = findPreference("preference_language")

        // --- Version ---
        versionPreference?.summary = "1.7.1"
        // The version summary is a fixed string rather than one read from package info, and
        // turning off icon space removes the blank indent so the text lines up with the left edge.
        versionPreference?.isIconSpaceReserved = false

        // --- Selectable ---
        clearAllPreference?.isSelectable = true
        alwaysOnPreference?.isSelectable = true
        versionPreference?.isSelectable = true
        aboutUsPreference?.isSelectable = true

        // --- Visibility & enabled based on login ---
        if (getSettingsViewModel().userManager.hasRegisteredUser()) {
            // A registered user sees all four entries. Clear-all is enabled only when the
            // is_clear_all_supported boolean resource is true.
            clearAllPreference?.isVisible = true
            alwaysOnPreference?.isVisible = true
            versionPreference?.isVisible = true
            aboutUsPreference?.isVisible = true

            clearAllPreference?.isEnabled =
                context?.resources?.getBoolean(R.bool.is_clear_all_supported)!!
            alwaysOnPreference?.isEnabled = true
        } else {
            // Without a registered user, clear-all and always-on are both hidden and disabled,
            // while version and about stay visible.
            clearAllPreference?.isEnabled = false
            clearAllPreference?.isVisible = false
            alwaysOnPreference?.isVisible = false
            versionPreference?.isVisible = true
            aboutUsPreference?.isVisible = true

            alwaysOnPreference?.isEnabled = false
        }

        // --- Language summary ---
        when (viewModel.languageIndex()) {
            // Maps the stored index to a display name; for example, index 2 gives language_german.
            // An index not listed, such as 4, leaves whatever summary the XML defines.
            0 -> languagePreference?.summary =
                getString(R.string.language_us)

            2 -> languagePreference?.summary =
                getString(R.string.language_german)

            12 -> languagePreference?.summary =
                getString(R.string.language_chinese)

            1 -> languagePreference?.summary =
                getString(R.string.language_french)

            3 -> languagePreference?.summary =
                getString(R.string.language_japan)

            11 -> languagePreference?.summary =
                getString(R.string.language_korea)

            9 -> languagePreference?.summary =
                getString(R.string.language_italy)

            6 -> languagePreference?.summary =
                getString(R.string.language_russia)

            7 -> languagePreference?.summary =
                getString(R.string.language_spain)
        }
    }

    // ==================== VIEW CREATED ====================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both branches set the same drawable and a height of one pixel, so TV and other devices
        // get identical dividers.
        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            setDivider(requireContext().getDrawable(R.drawable.line))
            setDividerHeight(1)
        } else {
            setDivider(requireContext().getDrawable(R.drawable.line))

            setDividerHeight(1)

        }
    }

    // ==================== CLICK HANDLERS ====================

    private fun handleVpnAlwaysOn() {
        // Always-on is not offered for these protocols
        if (getSettingsViewModel().persistenceStorage.protocol == "WireGuard" || getSettingsViewModel().persistenceStorage.protocol == "Proxy") {
            // For these protocols the dialog uses AlertDialogTheme and stays cancelable. Its
            // positive button opens the system VPN settings screen and its negative button cancels
            // the dialog.
            val ctx = requireContext()
            val dialog: AlertDialog = MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.vpn_status_off))
                .setMessage(R.string.always_on_vpn_supported_text)
                .setPositiveButton(getString(R.string.exit)) { _, _ ->
                    startActivity(
                        Intent(
                            Settings.ACTION_VPN_SETTINGS
                        )
                    )
                }
                .setNegativeButton(getString(R.string.exit_2)) { dialog, _ ->
                    dialog.cancel()
                }.create()
            // getButton only returns the buttons once the dialog is shown, so the text colors are
            // applied in the show listener and not right after create().
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ctx.getColor(R.color.wireguard_white))
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ctx.getColor(R.color.wireguard_white))
            }
            dialog.show()
        } else {
            // For other protocols the dialog is not cancelable, so the user must press a button.
            // The positive button opens the system VPN settings, and the negative one is handed
            // DialogButtonListener(1).
            activity?.let { act ->
                val dialog = MaterialAlertDialogBuilder(act)
                    .setTitle(getString(R.string.settings_dialog_title_always_on))
                    .setMessage(getString(R.string.settings_dialog_message_always_on))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.settings_dialog_ok_button_always_on)) { _, _ ->
                        startActivity(
                            Intent(
                                Settings.ACTION_VPN_SETTINGS
                            )
                        )
                    }
                    .setNegativeButton(getString(R.string.ignore), DialogButtonListener(1))
                    .create()
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(act.getColor(R.color.wireguard_white))
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(act.getColor(R.color.wireguard_white))
                }
                dialog.show()
            }
        }
    }

    private fun handleClearAll() {
        // Warn instead of clearing when VPN is connected
        if (getSettingsViewModel().atom.getCurrentVpnStatus() == "CONNECTED") {
            // Only the exact status string CONNECTED reaches this warning; any other status takes
            // the confirmation branch.
            activity?.let { act ->
                val dialog = MaterialAlertDialogBuilder(act)
                    .setTitle(getString(R.string.settings_dialog_warning_title))
                    .setMessage(getString(R.string.settings_dialog_warning_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), DialogButtonListener(1))
                    .create()
                // Dims the background to 75% before show(). Assigning the attributes back makes
                // the window apply the changed dim amount.
                val layoutParams: WindowManager.LayoutParams = dialog.window?.attributes!!
                layoutParams.dimAmount = 0.75f
                dialog.window?.attributes = layoutParams
                dialog.show()
            }
        } else {
            // When not connected, a non-cancelable confirmation dialog is shown, with the same
            // white button text set through its show listener.
            activity?.let { act ->
                val dialog = MaterialAlertDialogBuilder(act)
                    .setTitle(getString(R.string.settings_dialog_confirmation_title))
                    .setMessage(getString(R.string.settings_dialog_confirmation_ignore))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    }
                    .setNegativeButton(getString(R.string.ignore), DialogButtonListener(1))
                    .create()
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(act.getColor(R.color.wireguard_white))
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(act.getColor(R.color.wireguard_white))
                }
                dialog.show()
            }
        }
    }

    private fun handleAboutUs() {
        // On TV the page is shown as a QR code instead of being opened
        activity?.let { act ->
            val uiModeManager = act.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // On a TV, QRCodeActivity gets two string extras: data, and barCodeUrl, which buildUrl
            // produces from the about page address.
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                val webViewUrl =
                    "https://auth.provider.example/realms/AppRealm/protocol/openid-connect"
                val data = Bundle()
                data.putString("data", webViewUrl)
                data.putString("barCodeUrl", "https://provider.example/about-us/".buildUrl(act, true, false))
                val bundle = Intent(act, QRCodeActivity::class.java)
                bundle.putExtras(data)
                act.startActivity(bundle)
            } else {
                // On other devices the about page address goes to openUrl with the flag true.
                activity?.let { current ->
                    openUrl(
                        current,
                        "https://provider.example/about-us/",
                        true
                    )
                }
            }
        }
    }

    private fun handleLanguage() {
        // Starts the language picker. The language summary is set only in onCreatePreferences, so
        // a new choice shows once the preference tree is built again.
        val languageIntent = Intent(activity, LanguageActivity::class.java)
        startActivity(languageIntent)
    }
}
