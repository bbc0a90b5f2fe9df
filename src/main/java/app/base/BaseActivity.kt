/*
 * Base activity that the app's screens extend. onCreate locks the orientation, applies the stored
 * locale and the system bar styling, binds the custom tabs service and registers a profile-update
 * receiver. The service connection fills customTabsSession, which openCustomTab reads when it
 * opens URLs. A password-change receiver is registered only between onResume and onPause.
 * sessionManager is never assigned here, so the methods that read it skip their session work while
 * it is null.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.sylevex.App
import com.sylevex.R
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.permissions.userconsent.UserConsentActivity
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import com.sylevex.ui.referafriend.ReferAFriendActivity
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import app.extensions.buildUrl
import app.util.Logger
import java.util.ArrayList

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * Created with the activity and bound in onCreate; its connect callback is the only place here
     * that sets customTabsSession.
     */
    val customTabsConnection: CustomTabsConnection = CustomTabsConnection()

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    /**
     * Registered in onCreate for every subclass except the user-consent and VPN-permission
     * screens.
     */
    val profileUpdateReceiver = ProfileUpdateReceiver()

    /**
     * Stays null until the service connects; the CustomTabsIntent builder accepts a null session,
     * so a tab can still open before then, only without this session.
     */
    var customTabsSession: CustomTabsSession? = null

    /**
     * Holds the most recent password-change dialog so that its OK button and onPause can reach it;
     * each showPasswordChangeDialog call replaces the reference.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Non-cancelable dialog built in onCreate; setLoading uses safe calls, so calling it before
     * onCreate does nothing.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * Subclasses are expected to assign this; while it is null, showSlugMessage returns an empty
     * string, logout skips clearSession and both password checks do nothing.
     */
    var sessionManager: BaseViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every device except a television is locked to portrait, and this is set before
        // super.onCreate runs.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // Re-applies the stored language tag each time any subclass is created.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(App.languageManager.preferences?.getString("current_language", "").orEmpty()))


        // On API 35 and above, navigation bar icons are made light and the content view gets
        // bottom padding equal to the system bar inset. Older versions only set light status and
        // navigation bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            var controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.isAppearanceLightNavigationBars = true

            // The VPN permission screen uses the opposite navigation icon style over a black
            // window background.
            if (this is VpnPermissionActivity) {
                controller.isAppearanceLightNavigationBars = false

                window.decorView.setBackgroundColor(window.context.getColor(R.color.black_00))

            }

            ViewCompat.setOnApplyWindowInsetsListener(requireViewById<View>(android.R.id.content)) { view, insets ->
                // Apply bottom insets as padding
                view.updatePadding(
                    bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
                // Returning the insets unconsumed lets child views still receive them.
                insets
            }
        } else {
            var insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true
        }

        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", customTabsConnection)

        loadingDialog = MaterialAlertDialogBuilder(this).setCancelable(false).create()

        // The consent and VPN permission screens never receive profile-update broadcasts.
        if (this !is UserConsentActivity && this !is VpnPermissionActivity) {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(profileUpdateReceiver, IntentFilter("profile_updated"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileUpdateReceiver)
    }

    open fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    fun openUrl(context: Activity, url: String) {
        // The context argument is cast to BaseActivity to read a boolean resource that is passed
        // to buildUrl, so it must be one of these activities.
        openCustomTab(url.buildUrl(this, true, (context as BaseActivity).resources.getBoolean(R.bool.telecentrics_url)))
    }

    /**
     * Returns an empty string, with no toast and no tracking, when there is no session manager or
     * no current user. The code is the password-less code only when the logged-in user allows auto
     * login, and otherwise empty. For example, via "PushNotification" uses the toast string, while
     * any other value such as "Email" uses the message text.
     */
    fun showSlugMessage(slug: String, via: String): String {
        val userResponse = sessionManager?.currentUser() ?: return ""
        val preLoginCode = sessionManager?.let { manager ->
            val loggedInUser = manager.preferences().getLoggedInUser()
            if (loggedInUser != null && loggedInUser.isMAAutoLoginAllowed) {
                manager.preferences().getPasswordLessData()?.code ?: ""
            } else {
                ""
            }
        }

        val message = when (via) {
            "Notification", "PushNotification" -> getString(R.string.slug_toast_message, slug, preLoginCode)
            else -> getString(R.string.slug_message_text, slug, preLoginCode)
        }

        Logger.showToast(this, message, false)

        // Tracks the subscription with the current user's billing cycle, payment gateway and
        // profile status after the toast is shown.
        sessionManager?.analytics()?.trackSubscription(
            userResponse.billingCycle,
            userResponse.paymentGateway,
            userResponse.profileData?.status
        )

        return message
    }

    /**
     * Order matters: the clear broadcast goes out first, then the auth screen starts and this
     * activity finishes, and the session is cleared last.
     */
    fun logout() {
        clearPreferences()
        Intent(this, AuthActivity::class.java).let { intent ->
            startActivity(intent)
        }
        finish()
        sessionManager?.clearSession()
    }

    fun openScreen(name: String) {
        // Unknown names fall through to null and nothing starts; for example "locations" opens
        // LocationsActivity, while "settings" does nothing.
        val intent = when (name) {
            "split-tunneling" -> Intent(this, SplitTunnelingActivity::class.java)
            "refer-a-friend" -> Intent(this, ReferAFriendActivity::class.java)
            "locations" -> Intent(this, LocationsActivity::class.java)
            "setup-devices" -> Intent(this, SetUpDevicesActivity::class.java)
            "on-boarding" -> Intent(this, AuthActivity::class.java)
            "protocol-screen" -> Intent(this, ProtocolActivity::class.java)
            else -> null
        }

        if (intent != null) {
            startActivity(intent)
        }
    }

    fun showSnackbar(view: View, message: String?) {
        // A null message shows an empty snackbar rather than failing.
        val snackBar = Snackbar.make(view, message.orEmpty(), Snackbar.LENGTH_SHORT)
        snackBar.setBackgroundTint(getColor(R.color.black_00_60))
        snackBar.setTextColor(getColor(R.color.primary))
        snackBar.show()
    }

    /**
     * Only the dashboard reacts, by refreshing its notification badge; other subclasses that
     * receive the broadcast do nothing.
     */
    inner class ProfileUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (val activity = this@BaseActivity) {
                is DashboardActivity -> {
                    activity.updateNotificationBadge()
                }
            }
        }
    }

    inner class CustomTabsConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            // Warms up the browser process, then opens a session without a callback.
            client.warmup(0L)

            customTabsSession = client.newSession(null)
            val list = ArrayList<Bundle>()
            val bundle = Bundle()
            Bundle().putParcelable(CustomTabsService.KEY_URL, Uri.parse(""))
            list.add(bundle)

            customTabsSession?.mayLaunchUrl(Uri.parse(""), null, list)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    fun openCustomTab(url: String) {

        // Any exception from building or launching the tab, such as no app handling the intent, is
        // caught and discarded, so a failed open gives no feedback.
        try {

            // Falls back to black when the theme does not resolve colorPrimary.
            val customTabColor = MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK)

            // It's trying to create an intent for a Custom Tab, and then it's launching that intent.
            val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder(customTabsSession)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .setShowTitle(true)
                .setToolbarColor(customTabColor)
                .build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: Exception) {
            e.message
        }


    }

    fun showPasswordChangeDialog() {
        // The dialog cannot be cancelled by tapping outside it or pressing back, so OK is its only
        // way out.
        alertDialog = MaterialAlertDialogBuilder(this@BaseActivity).apply {
            setTitle(getString(R.string.information))
            setMessage(getString(R.string.do_u_wanna_change_password_text))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                if(alertDialog!= null && alertDialog?.isShowing == true ){
                alertDialog?.dismiss()
                }

            }
        }.create().apply {
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so password-change broadcasts are handled only
        // while the screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            passwordChangeReceiver,
            IntentFilter("action_change_password_dialog")
        )
        // Checking the flag on every resume brings the dialog back after returning to the screen,
        // because onPause only hides it.
        val sessionManager = sessionManager
        if (sessionManager != null) {
            val userResponse = sessionManager.preferences().getLoggedInUser()
            if (userResponse?.isPasswordChanged == true){
                showPasswordChangeDialog()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordChangeReceiver)
        // Hides rather than dismisses; the next onResume builds a new dialog if the flag is still
        // set.
        alertDialog?.hide()
    }


    /**
     * Only sends the clear action; any listener registered for it does the actual clearing, and
     * send failures are printed, not rethrown.
     */
    fun clearPreferences() {
        try {
            val intent = Intent()
            intent.action = "action_clear_preference"
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val passwordChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The dialog appears only when the action matches case-insensitively, a session
            // manager exists, the user is logged in and the password-changed flag is true.
            if (intent.action.equals("action_change_password_dialog", ignoreCase = true)) {
                val sessionManager = sessionManager ?: return
                if (sessionManager.preferences().isLoggedIn()) {
                    val userResponse = sessionManager.preferences().getLoggedInUser()
                    if (userResponse?.isPasswordChanged == true) {
                        showPasswordChangeDialog()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

}
