/*
 * A launch screen with no layout: it colors the status bar, requests dark status bar icons, opens
 * DashboardActivity, and finishes so that Back from the dashboard doesn't return here.
 */
package com.sylevex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import com.sylevex.ui.dashboard.DashboardActivity
import app.ui.motion.StatusBarKt.setStatusBarColor2

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this@SplashActivity, R.color.primaryColor)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        startActivity(Intent(this@SplashActivity, DashboardActivity::class.java))
        finish()
    }
}
