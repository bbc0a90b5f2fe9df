package com.sylevex.ui.permissions.userconsent

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import com.sylevex.R
import diagnostics.DiagnosticsBaseActivity
import diagnostics.DiagnosticsViewModel
import app.ui.motion.StatusBarKt.setStatusBarColor2
import T.Q_2
import T.S_2
import T.T_2
import T.U_2
import T.u_2

class UserConsentActivity : DiagnosticsBaseActivity() {
    private val viewModel: DiagnosticsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.background_secondary_dark)
        val decorController = u_2(window.decorView)
        // The controller type depends on the SDK level: 35 and up, 30–34, 26–29, or older; for
        // example, SDK 33 uses T_2.
        val insetsController = if (Build.VERSION.SDK_INT >= 35) {
            U_2(window, decorController)
        } else if (Build.VERSION.SDK_INT >= 30) {
            T_2(window, decorController)
        } else if (Build.VERSION.SDK_INT >= 26) {
            S_2(window, decorController)
        } else {
            Q_2(window, decorController)
        }
        // The flag comes from resources, so it can vary with resource qualifiers such as night
        // mode.
        insetsController.t(resources.getBoolean(R.bool.light_system_bars))
        setContentView(R.layout.activity_user_consent)

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, UserConsentFragment(), "userConsentFragment")
            .commit()
    }

    override fun onResume() {
        // Set before super.onResume() so the base class's resume already has this view model.
        sessionManager = viewModel
        super.onResume()
    }
}
