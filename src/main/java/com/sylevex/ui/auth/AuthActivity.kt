/*
 * Hosts the auth navigation graph, choosing its start destination from a "uuid" intent extra and
 * passing all intent extras to the graph as arguments. It also sets the status bar colour and icon
 * contrast, ties the injected billing client to this activity's lifecycle, and observes purchase
 * status, purchase errors and billing state. On each resume it assigns the auth view model to
 * sessionManager before the superclass resume runs.
 */
package com.sylevex.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.Navigation
import app.billing.BillingClientLifecycle
import com.sylevex.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.motion.StatusBarKt.setStatusBarColor2
import app.billing2.ResultObserver
import app.auth.profile.ActionObserver
import app.auth.profile.AuthViewModel
import app.auth.profile.InjectableActivity
import app.auth.profile.ViewStateObserver
import billing.viewmodel.BillingViewModel
import java.util.Objects
import javax.inject.Inject

@AndroidEntryPoint
class AuthActivity : InjectableActivity() {
    @Inject
    lateinit var billingClientLifecycle: BillingClientLifecycle

    private val authViewModel: AuthViewModel by viewModels()

    private val purchaseViewModel: BillingViewModel by viewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Objects.toString(data?.data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        // Must follow setContentView, because the nav host fragment lives in the auth_activity
        // layout.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main)
        // The graph is inflated by hand so its start destination can be changed before setGraph
        // uses it.
        val start = navController.navInflater.inflate(R.navigation.mobile_navigation)

        val uuid = intent.extras?.getString("uuid")

        // A passed-in uuid starts the graph at home, otherwise at the service screen
        if (uuid != null && uuid.isNotEmpty()) {
            start.setStartDestination(R.id.home_navigation)
        } else {
            start.setStartDestination(R.id.service_navigation)
        }

        // The intent extras become the arguments of the chosen start destination.
        navController.setGraph(start, intent.extras)
        setStatusBarColor2(this, R.color.auth_status_bar)

        val window: Window = window
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Read from a resource, so the value can differ by resource qualifier.
        val lightIcons = resources.getBoolean(R.bool.using_light_status_bar)
        insetsController.isAppearanceLightStatusBars = lightIcons

        // Registering the billing client as an observer lets it receive this activity's lifecycle
        // events.
        lifecycle.addObserver(billingClientLifecycle)

        purchaseViewModel.status.observe(
            this,
            ResultObserver(
                1,
                this,
            ),
        )

        purchaseViewModel.errorMessage.observe(
            this,
            ActionObserver(
                0,
                this,
            ),
        )

        billingClientLifecycle.billingState.observe(
            this,
            ViewStateObserver(
                0,
                this,
            ),
        )
    }

    override fun onResume() {
        // Assigned before super.onResume, so the value is already set while the superclass resume
        // runs.
        sessionManager = authViewModel
        super.onResume()
    }

    companion object {
        const val defaultResultCode = 0
    }
}
