/*
 * Hosts the locations navigation graph in the locations_host_fragment container and ties its
 * controller to a MaterialToolbar used as the support action bar. onCreate must inflate the
 * binding and set the toolbar before setupActionBarWithNavController runs, because that call
 * drives the support action bar. Up and home presses go through navigateUp, and the
 * navigationEnabled flag, set through NavigationLocker, decides whether a home press turns into a
 * back press. Each resume stores this activity's AppViewModel in the companion.
 */
package com.sylevex.ui.locations

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.appbar.MaterialToolbar
import com.sylevex.R
import com.sylevex.core.model.NavigationLocker
import com.sylevex.databinding.LocationsActivityBinding
import views.ViewUtils
import app.ui.motion.StatusBarKt.setStatusBarColor2
import app.ui.motion.StatusBarKt.addBackCallback
import app.viewmodel2.AppViewModel
import app.viewmodel2.InjectableActivity
import app.viewmodel2.DestinationChangedListener
import dagger.hilt.android.AndroidEntryPoint

@Suppress("DEPRECATION")
@AndroidEntryPoint
class LocationsActivity : InjectableActivity(), NavigationLocker {

    @JvmField var binding: LocationsActivityBinding? = null
    /**
     * Assigned in onCreate and read by onSupportNavigateUp, so up navigation must not run before
     * onCreate.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var navController: NavDestination? = null
    /**
     * The setter is renamed on the JVM so that it does not clash with the
     * setNavigationEnabled(Boolean) override from NavigationLocker.
     */
    @set:JvmName("updateNavigationEnabled") var navigationEnabled = true

    private val viewModel by viewModels<AppViewModel>()

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            resources.getBoolean(2131034124)
        setStatusBarColor2(this, R.color.colorPrimaryDark_new)
        binding = LocationsActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        addBackCallback({ onSupportNavigateUp() }, this)
        // The !! makes onCreate throw if the inflated layout has no view with this id.
        val toolbar = findViewById<MaterialToolbar>(R.id.locations_toolbar)!!
        setSupportActionBar(toolbar)
        ViewUtils.currentScreen = "Location"
        toolbar.requestFocus()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        toolbar.setTitleCentered(false)
        val hostNavController = Navigation.findNavController(this, R.id.locations_host_fragment)

        // With an empty set of top-level destinations, no destination counts as top-level for the
        // up button.
        appBarConfiguration = AppBarConfiguration(setOf())

        setupActionBarWithNavController(hostNavController, appBarConfiguration)

        navController = hostNavController.currentDestination
        navController!!.id.toString()
        navController!!.id.toString()

        binding?.firstCard?.requestFocus()

        hostNavController.addOnDestinationChangedListener(DestinationChangedListener(toolbar, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is consumed even while navigation is disabled; it only leads to a back
        // press when the flag is true.
        if (item.itemId == android.R.id.home) {
            if (navigationEnabled) {
                onBackPressedDispatcher.onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        activityViewModel = viewModel
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        navigationEnabled = enabled
        binding?.divider?.isClickable = enabled
        if (enabled) {
            setBackNavigationVisible(false)
        } else {
            setBackNavigationVisible(true)
        }
    }

    /**
     * If the nav controller cannot go up, this falls back to the activity's own up handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(
            Navigation.findNavController(
                this,
                R.id.locations_host_fragment
            ), appBarConfiguration
        )
                || super.onSupportNavigateUp()
    }

    /** Shows the toolbar's up arrow, or hides it. */
    fun setBackNavigationVisible(visible: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    companion object {
        const val INITIAL_STATE = 0

        /** The view model of the locations screen in front, set again on each resume. */
        var activityViewModel: AppViewModel? = null
    }
}
