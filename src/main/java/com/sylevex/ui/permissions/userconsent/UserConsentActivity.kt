/*
 * Shows the user-consent screen. It colours the status bar, chooses light or dark status-bar icons
 * from the light_system_bars resource, sets the layout, and adds UserConsentFragment to
 * fragment_container.
 */
package com.sylevex.ui.permissions.userconsent

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import com.sylevex.R
import app.di.userconsent.UserConsentInjectable
import diagnostics.DiagnosticsViewModel
import app.ui.motion.StatusBarKt.setStatusBarColor2
import androidx.core.view.WindowInsetsControllerCompat

class UserConsentActivity : UserConsentInjectable() {
    private val viewModel: DiagnosticsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.background_secondary_dark)
        // The compat controller picks its implementation by SDK level.
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = resources.getBoolean(R.bool.light_system_bars)
        setContentView(R.layout.activity_user_consent)

        // The tag lets this fragment be found later with findFragmentByTag.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, UserConsentFragment(), "userConsentFragment")
            .commit()
    }

    override fun onResume() {
        // The view model is set before super.onResume so that base-class code run there sees it.
        sessionManager = viewModel
        super.onResume()
    }
}
