/*
 * Asks the user for permission to run the app's VPN, then sends them on to the dashboard. onCreate
 * inflates the layout and checks that its required views exist before wiring two buttons. The
 * first button starts the system consent prompt through VpnService.prepare. The second button, the
 * back gesture and a granted prompt all end in navigateToDashboard. A denied prompt comes back
 * through onActivityResult under request code 1001, which shows a dialog whose wording and action
 * depend on atom.isVpnAlwaysOn().
 */
package com.sylevex.ui.permissions.vpnpermission

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.net.VpnService
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R
import com.sylevex.ui.dashboard.DashboardActivity
import app.databinding.ConstraintRootBinding
import app.ui.motion.StatusBarKt.addBackCallback
import app.ui.motion.StatusBarKt.setStatusBarColor2
import app.vpnpermission.InjectableActivity
import usage.UsageViewModel

class VpnPermissionActivity: InjectableActivity() {
    /**
     * Assigned only once every required view has been found, so touching it before that point
     * throws.
     */
    private lateinit var binding: ConstraintRootBinding
    val viewModel: UsageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.PeachyPink)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            resources.getBoolean(R.bool.IsDarkMode)
        // Inflate the layout and make sure the required views are present
        val view = layoutInflater.inflate(2131558449, null, false)
        ViewBindings.findChildViewById<ImageView>(view, 2131361922)
        // missingId always holds the id being checked, so the exception at the end names the first
        // required view found absent; for example, a present button with an absent second view
        // leaves missingId at 2131361976.
        var missingId = 2131361975
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, 2131361975)
        if (button != null) {
            missingId = 2131361976
            val secondView = ViewBindings.findChildViewById<View>(view, 2131361976)
            if (secondView != null) {
                ViewBindings.findChildViewById<TextView>(view, 2131361987)
                ViewBindings.findChildViewById<ImageView>(view, 2131362018)
                ViewBindings.findChildViewById<ImageView>(view, 2131362233)
                ViewBindings.findChildViewById<ImageView>(view, 2131362337)
                ViewBindings.findChildViewById<TextView>(view, 2131362737)
                ViewBindings.findChildViewById<TextView>(view, 2131362938)
                ViewBindings.findChildViewById<TextView>(view, 2131362939)
                val layout = view as ConstraintLayout
                binding = ConstraintRootBinding(layout, button, secondView, 1)
                setContentView(layout)
                // Back goes to the dashboard instead of simply finishing, so the user is never
                // left in an empty task.
                addBackCallback({
                    navigateToDashboard()
                }, this)
                (binding.mFirstView as AppCompatButton).setOnClickListener {
                    // prepare returns a consent Intent when the user still has to agree and null
                    // when consent already exists; the null branch skips the prompt and moves on
                    // at once.
                    val vpnService = VpnService.prepare(this)
                    if (vpnService != null) {
                        startActivityForResult(vpnService, 1001)
                    } else {
                        setResult(1001, Intent())
                        navigateToDashboard()
                    }
                }
                // The second view moves on to the dashboard without asking for VPN consent.
                binding.mSecondView.setOnClickListener {
                    navigateToDashboard()
                }
                // On a television UI the first button takes initial focus, so D-pad users land on
                // it.
                if ((getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                    (binding.mFirstView as AppCompatButton).requestFocus()
                    (binding.mFirstView as AppCompatButton).onFocusChangeListener =
                        View.OnFocusChangeListener { _, _ -> }
                }
                // Returning here is the only way past the missing-view exception below.
                return
            }
        }
        // Reached only when one of the two checked views is null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Starts the dashboard with an extra marking that it came from this screen, then finishes this
     * activity.
     */
    private fun navigateToDashboard() {
        val intent = Intent(this@VpnPermissionActivity, DashboardActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the current task, so the dashboard becomes its
        // root and back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtras(
            bundleOf(
                "isComingFromVpnPermission" to true
            )
        )
        this@VpnPermissionActivity.startActivity(intent)
        this@VpnPermissionActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 1001 is handled: the system's prompt answers granted (RESULT_OK) or denied
        // (RESULT_CANCELED).
        if (requestCode == 1001) {
            when (resultCode) {
                RESULT_OK -> {
                    navigateToDashboard()
                }
                RESULT_CANCELED -> {
                    // Different dialogs are shown depending on atom.isVpnAlwaysOn(); result codes
                    // other than OK and CANCELED are ignored.
                    if (viewModel.atom.isVpnAlwaysOn()) {
                        MaterialAlertDialogBuilder(this, defaultValue)
                            .setTitle(getString(R.string.access_denied))
                            .setMessage(getString(R.string.isVpnAlwaysOnMessage))
                            .setPositiveButton(getString(R.string.settings)) { _, _ ->
                                this.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                                // Finishing here means that returning from the VPN settings screen
                                // does not land back on this screen.
                                finish()
                            }
                            .setNegativeButton(getString(R.string.okay)) { _, _ -> }
                            .create()
                            .show()
                    } else {
                        // Allow launches connectBuilder()'s intent again under request code 1001.
                        // Deny only closes the dialog and leaves the user here.
                        MaterialAlertDialogBuilder(this, defaultValue)
                            .setTitle(getString(R.string.access_denied))
                            .setMessage(getString(R.string.letsGetStarted))
                            .setPositiveButton(getString(R.string.allow)) { _, _ ->
                                startActivityForResult(VpnService.prepare(this), 1001)
                            }
                            .setNegativeButton(getString(R.string.deny)) { _, _ -> }
                            .create()
                            .show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        // Set before super.onResume() so the view model is already in place when the inherited
        // resume code runs.
        sessionManager = viewModel
        super.onResume()
    }

    companion object {
        /**
         * Passed to MaterialAlertDialogBuilder as the theme override; zero leaves the context's
         * default dialog theme in place.
         */
        private const val defaultValue = 0
    }
}
