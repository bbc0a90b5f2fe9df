/*
 * Shows the support settings screen from a preference XML and handles taps on its entries by key.
 * Most keys open an external page through the private openUrl. The support-ticket key is throttled
 * by a cooldown. A logged-in user is tracked in analytics and shown a subject dialog whose
 * listeners receive this fragment, while a guest sees a login-required notice. The subject dialog
 * is kept in alertDialog and is dismissed whenever supportViewModel.events emits, which
 * CreateTicketCoroutine triggers after a successful ticket.
 */
package app.support

import app.settings.SettingsViewModel
import app.analytics.event.AppEvent
import app.protocol.settings.DialogClickListener
import app.protocol.settings.DialogShowListener
import app.accountdetails.DialogButtonListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.openUrl
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.sylevex.R
import com.sylevex.util.BadgePreferenceSupport
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.Objects
import androidx.preference.PreferenceFragmentCompat
import androidx.fragment.app.viewModels

@AndroidEntryPoint
class SupportFragment : settingsui.HiltPreferenceFragment() {

    val supportViewModel: SupportViewModel by viewModels()
    val viewModel: SettingsViewModel by viewModels()

    /**
     * This holds the time of the last accepted ticket tap in epoch milliseconds. Its start value
     * of zero lets the first tap through.
     */
    private var lastClickTime: Long = 0
    /**
     * This is the minimum gap between accepted ticket taps. For example, taps at 1000 ms and 1300
     * ms accept only the first, because 300 is less than 500.
     */
    private val cooldownMillis: Long = 500

    /**
     * Only the subject dialog is stored here; the login notice is not, so events never dismisses
     * that one.
     */
    private var alertDialog: AlertDialog? = null

    /** A progress dialog shown over this screen, dismissed before a warning appears. */
    var progressDialog: AlertDialog? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_support, rootKey)

        val preferenceCategory = findPreference<BadgePreferenceSupport>("preference_support_ticket")
        val preferenceFAQ = findPreference<BadgePreferenceSupport>("preference_frequently_ask_questions")
        val preferenceReddit = findPreference<BadgePreferenceSupport>("preference_reddit")

        // The fragment is the lifecycle owner, so the observer stops with it. Each value closes
        // the current subject dialog if one is open.
        supportViewModel.events.observe(this) {
            alertDialog?.dismiss()
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        // With no attached activity, no key is handled and the method returns false.
        if (key != null && activity != null) {
            when (key) {
                "preference_support_center" -> {
                    openUrl("https://support.vendor.example")
                    return true
                }
                "preference_live_chat" -> {
                    openUrl("https://go.crisp.chat/chat/embed/?website_id=YOUR_CRISP_WEBSITE_ID")
                    return true
                }
                "preference_ideas_forum" -> {
                    openUrl("https://vendor.example/")
                    return true
                }
                "preference_support_ticket" -> {
                    // Ignore repeated taps within the cooldown
                    val currentTime = System.currentTimeMillis()
                    // Taps inside the cooldown still reach return true, so they are consumed with
                    // no effect.
                    if (currentTime - lastClickTime >= cooldownMillis) {
                        lastClickTime = currentTime
                        if (viewModel.userManager.isLoggedIn()) {
                            supportViewModel.analytics.analytics.track(AppEvent.SupportTicketClick.INSTANCE)
                            showSubjectInputDialog()
                        } else {
                            if (activity != null) {
                                // Guests get a notice that is not cancelable and has only a
                                // dismiss button. Its show listener receives the dialog, this
                                // fragment and 1.
                                MaterialAlertDialogBuilder(activity as Context, 0)
                                    .setTitle(getString(R.string.login_required_title))
                                    .setMessage(getString(R.string.login_required_msg))
                                    .setCancelable(false)
                                    .setNeutralButton(
                                        getString(R.string.dismiss),
                                        DialogButtonListener(1)
                                    )
                                    .create().apply {
                                        setOnShowListener(
                                            ConnectionBlock(
                                                this,
                                                this@SupportFragment,
                                                1
                                            )
                                        )
                                        show()
                                    }
                            }
                        }
                    }
                    return true
                }
                "preference_about_us" -> {
                    openUrl("https://vendor.example/about-us/")
                    return true
                }
                "preference_reddit" -> {
                    openUrl("https://www.reddit.com/r/example/")
                    return true
                }
                "preference_frequently_ask_questions" -> {
                    Objects.toString(Locale.getDefault())
                    openUrl("https://authentication.vendor.example/android-faq?mode=light")
                    return true
                }

            }
        }
        return false
    }

    private fun showSubjectInputDialog() {
        // Because setCancelable is false, back presses and outside touches do not close this
        // dialog.
        val builder = MaterialAlertDialogBuilder(requireContext(), 0)
            .setView(R.layout.reusable_layout_dialog)
            .setTitle(R.string.want_ticket)
            .setCancelable(false)
            .setMessage(getString(R.string.support_ticket_message))
            .setPositiveButton(R.string.title_send, DialogClickListener(1, this))
            .setNegativeButton(R.string.cancel, DialogButtonListener(1))

        val dialog = builder.create()
        // The dialog is stored before it is shown so the events observer can dismiss it.
        alertDialog = dialog
        dialog.setOnShowListener (DialogShowListener(1, dialog, this))
        dialog.show()
    }

    private fun openUrl(url: String) {
        // If the fragment is no longer attached to an activity, this returns without opening
        // anything.
        val ctx = activity ?: return
        app.util.openUrl(ctx, url, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
