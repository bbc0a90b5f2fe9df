/*
 * Hosts the split tunnelling screens inside the settingsNavHost navigation host. It inflates the
 * switchable root layout, colours the status bar, ties the toolbar to the nav controller, and
 * sends search-apps button clicks to a ClickHandler bound to that controller. Whether the action
 * bar treats the start destination as top level depends on whether the device is in television
 * mode. The toolbar's home item becomes a back press, and each resume hands the PairingViewModel
 * to the inherited sessionManager.
 */
package com.sylevex.ui.settings.ui.advanced.splittunneling

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import app.databinding.SwitchableRootBinding
import app.pairing.PairingActivity
import app.pairing.PairingViewModel
import app.ui.handlers.ClickHandler
import views.ViewUtils
import app.ui.motion.StatusBarKt.setStatusBarColor2
import com.sylevex.R
import com.sylevex.core.model.NavigationLocker

class SplitTunnelingActivity : PairingActivity(), NavigationLocker {

    /**
     * This is built from an empty set in onCreate and read by onSupportNavigateUp, so no
     * destination counts as top level there.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    var binding: SwitchableRootBinding? = null

    private val viewModel: PairingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_App)

        binding = SwitchableRootBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setStatusBarColor2(this, R.color.surface_0)
        val wic = WindowInsetsControllerCompat(window, window.decorView)
        wic.isAppearanceLightStatusBars = resources.getBoolean(R.bool.is_color_light)

        val toolBar: Toolbar = requireViewById(R.id.toolbar)
        setSupportActionBar(toolBar)

        binding?.let {
            ViewUtils.show(it.mTagView)
        }

        val navController = findNavController(R.id.settingsNavHost)
        requireViewById<View>(R.id.searchAppsButton).setOnClickListener(ClickHandler(2, navController))

        // The set is left empty, so the action bar shows the Up arrow on every destination, the
        // start one included.
        val topLevelDestinations = mutableSetOf<Int>()

        appBarConfiguration = AppBarConfiguration(topLevelDestinations)

        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager

        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {

            val startDestinationId = navController.graph.findStartDestination().id

            val topLevelDestinations = mutableSetOf(startDestinationId)

            // This local configuration shadows the field. It makes the start destination top
            // level, so no Up arrow shows there, but it goes only to the action bar;
            // onSupportNavigateUp keeps using the field's empty set.
            val appBarConfiguration = AppBarConfiguration(topLevelDestinations)

            setupActionBarWithNavController(navController, appBarConfiguration)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            setupActionBarWithNavController(navController, appBarConfiguration)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            supportActionBar?.invalidateOptionsMenu()

            supportActionBar?.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The press goes through the dispatcher, so registered back callbacks handle it first.
            // Because this returns true for home, AppCompat does not go on to call
            // onSupportNavigateUp for the toolbar arrow.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // sessionManager is reassigned on every resume, after the superclass has finished
        // resuming.
        sessionManager = viewModel
    }

    override fun onSupportNavigateUp(): Boolean {

        val navController = findNavController(R.id.settingsNavHost)

        // This pops the navigation back stack when it can and otherwise falls back to the
        // activity's default Up handling.
        return (navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp())
    }

    override fun setNavigationEnabled(isEnabled: Boolean) {
        // Intentionally a no-op.
    }

}
