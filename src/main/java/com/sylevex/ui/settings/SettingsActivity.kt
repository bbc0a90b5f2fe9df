/*
 * Hosts the settings screen: a toolbar above a tab strip bound to a view pager whose pages are the
 * preferences, account and support fragments. onCreate registers a local broadcast receiver that
 * closes the screen. It then starts a coroutine that inflates the layout, checks each required
 * child view, stores the binding and wires the pager adapter to the tabs. On a TV device the first
 * tab gets focus and focus listeners, and a TabSelectionListener repaints tab backgrounds by
 * reading the tabs back through binding. The inner adapter uses the UI mode and intent extras to
 * decide how many tabs exist and what each is called.
 */
package com.sylevex.ui.settings

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.databinding.ConstraintRootBinding
import app.ui.base.ActionLambda
import app.ui.base.FocusBackgroundListener
import app.ui.base.InjectableActivity
import app.ui.base.TabFocusListener
import app.ui.base.ValueSupplier
import app.ui.motion.StatusBarKt.addBackCallback
import app.ui.motion.StatusBarKt.setStatusBarColor2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.sylevex.R
import kotlinx.coroutines.launch

class SettingsActivity: InjectableActivity() {
    companion object {
        const val START_PAGE = 0
    }

    /**
     * Assigned inside the coroutine started in onCreate. TabSelectionListener reads it, and
     * onCreate adds that listener only after this assignment, so the listener never sees it unset.
     */
    lateinit var binding: ConstraintRootBinding
    val viewModel: SettingsViewModel by viewModels()
    /**
     * Any broadcast that matches the filter registered in onCreate closes the screen, whatever its
     * extras.
     */
    val settingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the local broadcast manager, so only broadcasts sent within this app's
        // process reach the receiver; onDestroy removes it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(settingsReceiver, IntentFilter("lbm_settings_screen_coc"))

        addBackCallback(ValueSupplier(0), this)
        setStatusBarColor2(this, R.color.background)
        val activityWindow: Window = window
        val sc = WindowInsetsControllerCompat(activityWindow, window.decorView)
        // The status bar icon appearance comes from the is_dark_theme boolean resource, so it
        // follows resource qualifiers rather than a runtime check.
        sc.setAppearanceLightStatusBars(
            resources.getBoolean(
                R.bool.is_dark_theme
            )
        )

        // Runs in the activity's lifecycle scope, so the coroutine is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            val root = layoutInflater.inflate(R.layout.activity_settings, null, false)
            // Holds the id of the view checked last, reported if it is missing
            var id = R.id.appBar
            // Each required view is looked up in turn, and a lookup only runs if the previous one
            // succeeded; the first missing view falls through to the exception at the end.
            val appBar = ViewBindings.findChildViewById<AppBarLayout>(root, id)
            if (appBar != null) {
                id = R.id.container
                val container = ViewBindings.findChildViewById<FragmentContainerView>(root, id)
                if (container != null) {
                    id = R.id.viewPager
                    val viewPager = ViewBindings.findChildViewById<ViewPager>(root, id)
                    if (viewPager != null) {
                        id = R.id.tabs
                        val tabs = ViewBindings.findChildViewById<TabLayout>(root, id)
                        if (tabs != null) {
                            id = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(root, id)
                            if (toolbar != null) {
                                // Only the view pager and the tab layout go into the binding, as
                                // mFirstView and mSecondView; later code casts them back to those
                                // types.
                                val binding = ConstraintRootBinding(
                                    root as ConstraintLayout,
                                    viewPager,
                                    tabs,
                                    0
                                )
                                this@SettingsActivity.binding = binding

                                // The content view must be set before requireViewById, because
                                // that call searches the activity's own view tree for the toolbar.
                                setContentView(root)
                                val toolbarView: Toolbar = requireViewById(R.id.toolbar)
                                setSupportActionBar(toolbarView)
                                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                                setTitle(getString(R.string.settings))
                                val currentMode = (getSystemService(Context.UI_MODE_SERVICE)
                                        as UiModeManager).currentModeType
                                val tabAdapter = SettingsPagerAdapter(supportFragmentManager)

                                (binding.mFirstView as ViewPager).adapter = tabAdapter
                                (binding.mSecondView as TabLayout)
                                    .setupWithViewPager(binding.mFirstView as ViewPager)
                                // On TV the first tab takes focus and gets the focused background
                                // straight away, since no selection event has painted it yet;
                                // later tab changes are repainted by the selection listener added
                                // below.
                                if ((this@SettingsActivity
                                        .getSystemService(
                                            Context
                                                .UI_MODE_SERVICE
                                        ) as UiModeManager)
                                        .currentModeType ==
                                    Configuration.UI_MODE_TYPE_TELEVISION
                                ) {
                                    (binding.mSecondView as TabLayout).getTabAt(0)
                                        ?.view?.requestFocus()
                                    (binding.mSecondView as TabLayout).getTabAt(0)
                                        ?.view?.background = getDrawable(R.drawable
                                        .focused_tab_item_background)
                                    (binding.mSecondView as TabLayout).getTabAt(0)
                                        ?.view?.onFocusChangeListener =
                                        TabFocusListener(0, this@SettingsActivity)
                                    (binding.mSecondView as TabLayout).getTabAt(1)
                                        ?.view?.onFocusChangeListener =
                                        FocusBackgroundListener(0, this@SettingsActivity)
                                    // Add the tab selection listener only once
                                    val tabSelectionListener =
                                        TabSelectionListener(this@SettingsActivity)
                                    (binding.mSecondView as TabLayout).addOnTabSelectedListener(tabSelectionListener)
                                }
                                // Each event from the view model's liveData is passed to an
                                // ActionLambda built for this activity, for as long as the
                                // activity's lifecycle allows observation.
                                viewModel.liveData.observe(
                                    this@SettingsActivity,
                                    { event -> ActionLambda(0, this@SettingsActivity)(event) }
                                )
                                try {
                                    // Index 2 is the support page, because getItem maps every
                                    // position from 2 upward to the support fragment. Any
                                    // exception here is dropped so that the screen still opens.
                                    if (intent.getBooleanExtra("gotoSupport", false)) {
                                        (binding.mFirstView as ViewPager).currentItem = 2
                                    }
                                } catch (e: Exception) {
                                }
                                // Returning here on success means the exception below is reached
                                // only when one of the nested lookups returned null.
                                return@launch
                            }
                        }
                    }
                }
            }

            // For example, if the tabs view is absent, id still holds R.id.tabs when the chain
            // breaks, so the message names the tabs resource.
            val missingId: String =
                "Missing required view with ID: " + root.resources.getResourceName(id)
            throw NullPointerException(missingId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled on the action bar in onCreate; pressing it
        // closes this screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // Set before super.onResume(), so it already holds this screen's view model when the base
        // class's onResume runs.
        sessionManager = viewModel
        super.onResume()
    }

    @SuppressLint("WrongConstant")
    inner class SettingsPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        /**
         * Traced: a phone gives 3. A TV opened with fromSupportButton true also gives 3. A TV
         * without that extra gives 2, which drops the support page.
         */
        override fun getCount(): Int {
            val mode =
                (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType
            var count = 3
            // On TV the support tab is only shown when opened from the support button
            if (mode != Configuration.UI_MODE_TYPE_TELEVISION ||
                !intent.getBooleanExtra("fromSupportButton", false)
            ) {
                if ((getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                        .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                ) {
                    count = 2
                }
            }
            return count
        }

        /**
         * The title rules mirror getCount. On TV without fromSupportButton, only positions 0 and 1
         * get names and any other position gets an empty string; every other case uses
         * getTabTitle.
         */
        override fun getPageTitle(position: Int): CharSequence {
            var title: String? = null
            if ((this@SettingsActivity
                        .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                    .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                intent.getBooleanExtra("fromSupportButton", false)
            ) {
                title = getTabTitle(position)
            } else if ((this@SettingsActivity
                        .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                    .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            ) {
                when (position) {
                    0 -> title = getString(R.string.preferences)
                    1 -> title = getString(R.string.account)
                    else -> title = ""
                }
            } else {
                title = getTabTitle(position)
            }
            // Every branch above assigns a non-null string, so the !! never throws.
            return title!!
        }

        /** The tabs' pages, in the order of their titles. */
        override fun getItem(position: Int): Fragment = when (position) {
            // Positions 2 and above all map to the support fragment.
            0 -> settingsui.VpnSettingsFragment()
            1 -> app.settings.SettingsFragment()
            else -> app.support.SupportFragment()
        }

        /**
         * Any position outside 0 to 2 returns the empty string.
         */
        fun getTabTitle(position: Int): String {
            var title = ""
            when (position) {
                0 -> title = getString(R.string.preferences)
                1 -> title = getString(R.string.account)
                2 -> title = getString(R.string.support)
            }
            return title
        }
    }
}
