package com.sylevex

import T.Q_2
import T.S_2
import T.T_2
import T.U_2
import T.u_2
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.sylevex.ui.dashboard.DashboardActivity
import statusbar.setStatusBarColor2

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this@SplashActivity, R.color.primaryColor)
        val window = getWindow()
        val viewController = u_2(getWindow().getDecorView())
        val sdkInt = Build.VERSION.SDK_INT
        // Window controller implementation chosen by API level
        (if (sdkInt >= 35) {
            U_2(window, viewController)
        } else if (sdkInt >= 30) {
            T_2(window, viewController)
        } else if (sdkInt >= 26) {
            S_2(window, viewController)
        } else {
            Q_2(window, viewController)
        }).t(true)
        startActivity(Intent(this@SplashActivity, DashboardActivity::class.java))
        finish()
    }
}
