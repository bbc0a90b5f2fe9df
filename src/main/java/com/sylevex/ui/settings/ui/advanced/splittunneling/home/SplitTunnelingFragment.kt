/*
 * Shows two sectioned app lists for split tunneling, one per app mode, each with a selected
 * section above an all-apps section, plus three checkable options for the off, allowed and
 * do-not-allowed modes. A tap on a row, or a broadcast from the app search screen, moves an app
 * between the two sections of one list. The move tells the view model, flips the app's selected
 * flag, updates a section, announces the insert and the removal to the adapter, and then
 * recomputes the empty or loaded state of both sections. The mode options write the status to
 * storage and to the view model. On destroy, an app mode with nothing selected falls back to off,
 * a status broadcast goes out, analytics are logged if the mode changed, and a restart hint is
 * shown while the VPN is not disconnected.
 */
package com.sylevex.ui.settings.ui.advanced.splittunneling.home

import adapters.applyEmptyState
import adapters.applyLoadedState
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.callbacks.ActionCallback
import app.ui.callbacks.BaseHiltBindingFragment
import app.ui.callbacks.ListenerCallback
import com.sylevex.R
import com.sylevex.core.model.AppInfo
import app.databinding.OptionsListBinding
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.coroutines.launch
import app.ui.click.SelectedAppsSection
import app.auth.AppUtils
import views.ViewUtils

/**
 * The binding is always read with ?. here, so any view update is skipped while the binding is
 * null.
 */
class SplitTunnelingFragment :
    BaseHiltBindingFragment<OptionsListBinding>(OptionsListBinding::inflate) {

    /**
     * Passed as toggleApp's second argument on every do-not-allowed path, where the allowed paths
     * pass true; nothing in this class assigns it.
     */
    private var isSearching: Boolean = false

    /**
     * Both allowed-list sections share allowedClickListener, so a tap in either section goes
     * through the same selected-flag check.
     */
    lateinit var allAppsSectionForAllowedApps: SelectedAppsSection
    lateinit var selectedSectionForAllowedApps: SelectedAppsSection

    /**
     * Each adapter gets exactly two sections in onCreate, selected first and all-apps second, and
     * that order is the order they appear on screen.
     */
    lateinit var sectionedAdapterForAllowedApps: SectionedRecyclerViewAdapter
    lateinit var sectionedAdapterForDoNotAllowedApps: SectionedRecyclerViewAdapter

    /**
     * The owner is the fragment itself, so this view model lives and is cleared with this fragment
     * rather than with the activity.
     */
    val viewModel: SplitTunnelViewModel by viewModels(ownerProducer = { this })

    lateinit var allAppsSectionForDoNotAllowedApps: SelectedAppsSection
    lateinit var selectedSectionForDoNotAllowedApps: SelectedAppsSection


    /**
     * Click on a row of the allowed list. The view model is told first, then the local flag is
     * flipped, so the view model sees the state from before the click. An unselected row is
     * announced as inserted in the selected section, then as removed from the all-apps section, and
     * both section states are recomputed last; a selected row takes the reverse move.
     */
    private val allowedClickListener: (AppInfo) -> Unit = allowedClick@{ app ->
        if (app.selected) {
            // An already selected row leaves the selected section and goes back to all apps, so
            // the whole move is handed to the reverse path.
            toggleAllowedAppFromSearch(app)
            return@allowedClick
        }
        viewModel.toggleApp(app, true)
        app!!.selected = !app.selected

        selectedSectionForAllowedApps.updateApp(app)


        // The position is computed only after updateApp has run on the selected section, so the
        // insert is announced where the app now sorts.
        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            selectedSectionForAllowedApps.apps()
        )
        // Only a LOADED section shows its item rows, so in any other state the insert is not
        // announced and the refresh below switches the state instead.
        if (selectedSectionForAllowedApps.state == Section.State.LOADED) {
            sectionedAdapterForAllowedApps.getAdapterForSection(selectedSectionForAllowedApps).notifyItemInserted(index)
        }
        // The removal is announced only when the all-apps section holds an equal AppInfo; without
        // a match, no removal is reported for that section.
        var existingApp = allAppsSectionForAllowedApps.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = allAppsSectionForAllowedApps.indexOfApp(app)
            sectionedAdapterForAllowedApps.getAdapterForSection(allAppsSectionForAllowedApps).notifyItemRemoved(index)
        }
        // Both sections are refreshed after the notifications, because either one may have just
        // become empty or stopped being empty. For example, the first pick moves the selected
        // section from zero rows to one.
        refreshAllowedSection(selectedSectionForAllowedApps)
        refreshAllowedSection(allAppsSectionForAllowedApps)

    }


    /**
     * Mirrors allowedClickListener for the do-not-allowed list and its adapter, except that
     * toggleApp gets isSearching instead of true.
     */
    private val doNotAllowedClickListener: (AppInfo) -> Unit = doNotAllowedClick@{ app ->
        if (app.selected) {
            toggleDoNotAllowedAllApps(app)
            return@doNotAllowedClick
        }
        viewModel.toggleApp(app, isSearching)
        app!!.selected = !app.selected
        selectedSectionForDoNotAllowedApps.updateApp(app)
        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            selectedSectionForDoNotAllowedApps.apps()
        )
        if (selectedSectionForDoNotAllowedApps!!.state == Section.State.LOADED) {
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(selectedSectionForDoNotAllowedApps).notifyItemInserted(index)
        }
        var existingApp = allAppsSectionForDoNotAllowedApps!!.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = allAppsSectionForDoNotAllowedApps.indexOfApp(app)
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(allAppsSectionForDoNotAllowedApps).notifyItemRemoved(index)
        }
        refreshDoNotAllowedSection(selectedSectionForDoNotAllowedApps)
        refreshDoNotAllowedSection(allAppsSectionForDoNotAllowedApps)
    }


    // Receives app selection changes made on the app search screen
    private val selectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The receiver stays registered from onCreate to onDestroy, so it can run while no view
        // exists; it touches only sections and adapters, not the binding.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val hasSearchUpdate = intent.getBooleanExtra(
                    "extras_search_apps_update",
                    false
                )
                // The intent must carry an AppInfo under this key; if the extra is absent, the
                // cast of null to the non-null AppInfo throws.
                val resApp: AppInfo = intent.getParcelableExtra<Parcelable>("extras_app_info") as AppInfo
                // The search-update flag picks the list. True routes the app to the allowed
                // sections, and false or missing routes it to the do-not-allowed sections.
                if (hasSearchUpdate) {
                    // selected still holds the state from before the toggle, so a selected app
                    // is moved back into the all-apps section, and an unselected one into the
                    // selected section.
                    if (resApp!!.selected) {
                        toggleAllowedAppFromSearch(resApp)
                    } else {
                        toggleAllowedApp(resApp)
                    }
                } else {
                    if (resApp!!.selected) {
                        toggleDoNotAllowedAllApps(resApp)
                    } else {
                        toggleDoNotAllowedApp(resApp)
                    }
                }
            }
        }
    }

    /**
     * Null whenever the binding is null.
     */
    override fun getProgressBar(): ProgressBar? =
        binding?.progressBar

    /** True while the allowed-apps list is the one shown (ActionCallback's name for it is isDoNotAllowMode). */
    @JvmField
    var allowedAppsMode: Boolean = false
    /**
     * Delegated to allowedAppsMode, so reading or writing either name touches the same field.
     */
    var isDoNotAllowMode: Boolean by this::allowedAppsMode

    /** Both lists wait behind the progress bar while the apps are read again. */
    fun reloadApps() = showProgress()

    /**
     * Identical to reloadApps: the progress bar is shown and both list views are hidden.
     */
    fun showLoading() = showProgress()

    /** After a mode change: the progress bar goes; the list comes back when its apps arrive. */
    fun updateViews() {
        binding?.progressBar?.let { ViewUtils.setVisible(it, false) }
    }

    /**
     * The adapters and sections are created here rather than in onViewCreated, so they outlive the
     * view and keep their content across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        sectionedAdapterForAllowedApps = SectionedRecyclerViewAdapter()
        sectionedAdapterForDoNotAllowedApps = SectionedRecyclerViewAdapter()

       // The four sections are assigned only when an activity is attached. The addSection calls
       // below read them unconditionally, so onCreate needs an attached activity.
       getActivity()?.let {
            selectedSectionForAllowedApps = SelectedAppsSection(it, it.getString(R.string.string_selected_apps_title),
                ArrayList(),
                allowedClickListener, false, true
            )
            allAppsSectionForAllowedApps = SelectedAppsSection(it, it.getString(R.string.string_all_apps_title),
                ArrayList(),
                allowedClickListener, false, false
            )

            selectedSectionForDoNotAllowedApps = SelectedAppsSection(it, it.getString(R.string.string_selected_apps_title),
                ArrayList(),
                doNotAllowedClickListener, false, true
            )
            allAppsSectionForDoNotAllowedApps = SelectedAppsSection(it, it.getString(R.string.string_all_apps_title),
                ArrayList(),
                doNotAllowedClickListener, false, false
            )
        }

        // Selected is added before all-apps in both adapters, which places the selected section on
        // top.
        sectionedAdapterForAllowedApps.addSection(selectedSectionForAllowedApps)
        sectionedAdapterForAllowedApps.addSection(allAppsSectionForAllowedApps)
        sectionedAdapterForDoNotAllowedApps.addSection(selectedSectionForDoNotAllowedApps)
        sectionedAdapterForDoNotAllowedApps.addSection(allAppsSectionForDoNotAllowedApps)

        // Registered here and unregistered in onDestroy, so search-screen updates reach this
        // fragment for its whole life, even while it has no view.
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        localBroadcastManager.registerReceiver(
            selectionReceiver,
            IntentFilter("action_update_call_from_search_apps")
        )
        // The loaded apps fill the sections of the list of the current mode.
        viewModel.uiState.observe(this, Observer { ListenerCallback(0, this).invoke(it) })

    }

    /**
     * Ordering rule: the receiver is unregistered first, then the mode is finalized, then
     * analytics and the toast read the final mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.unregisterReceiver(selectionReceiver)
        val mode: String = viewModel.currentMode()
        if (mode == "split_tunnel_allowed_apps") {
            // An app mode with an empty selected section cannot stay on. For example, choosing
            // allowed mode and picking no app makes leaving the screen reset both the view model
            // and storage to off.
            if (!selectedSectionForAllowedApps.hasSelection()) {
                viewModel.splitTunnelMode = "split_tunnel_status_off"
                viewModel.persistenceStorage.setSplitTunnelStatus("split_tunnel_status_off")

            }
            // The status broadcast goes out whenever either app mode was active at destroy time,
            // whether or not it was reset to off.
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("action_update_split_tunneling_status"))
        } else if (mode.equals("split_tunnel_do_not_allowed_apps")) {
            if (!selectedSectionForDoNotAllowedApps.hasSelection()) {
                viewModel.splitTunnelMode = "split_tunnel_status_off"
                viewModel.persistenceStorage.setSplitTunnelStatus("split_tunnel_status_off")
            }
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("action_update_split_tunneling_status"))
        }
        // This is read again rather than reusing mode, because the branch above may have changed
        // splitTunnelMode, and the analytics event has to reflect the final value.
        val currentMode: String = viewModel.currentMode()
        // Nothing is logged when the mode is unchanged, or when it changed to off.
        if (viewModel.initialMode != viewModel.currentMode()) {
            if (currentMode == "split_tunnel_allowed_apps") {
                viewModel.analytics.logEnableSplitTunnel()
            } else if (currentMode == "split_tunnel_do_not_allowed_apps") {
                viewModel.analytics.logDisableSplitTunnel();
            }
        }

        // The restart hint shows for any VPN status other than DISCONNECTED, and only when the
        // view model reports changes.
        if (viewModel.vpnManager.getCurrentVpnStatus() != "DISCONNECTED" && viewModel.hasChanges) {
            activity?.let {
                Toast.makeText(
                    it,
                     it.getString(R.string.string_split_tunnel_update_restart_vpn),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleScope runs on the main thread, and this block never suspends, so all of its
        // setup happens during onViewCreated.
        lifecycleScope.launch {

            binding?.listView?.let {
                // Each RecyclerView gets its own LinearLayoutManager, because one layout manager
                // cannot serve two recycler views.
                it.layoutManager = LinearLayoutManager(activity)
                it.adapter=sectionedAdapterForAllowedApps}

            binding?.secondListView?.let {
                it.layoutManager = LinearLayoutManager(activity)
                it.adapter = sectionedAdapterForDoNotAllowedApps
            }


            context?.let {
                if (AppUtils.isTelevisionMode(it)) {
                    binding?.optionOneView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                    binding?.optionTwoView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                    binding?.optionThreeView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                } else {
                    binding?.optionOneView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                    binding?.optionTwoView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                    binding?.optionThreeView?.setTextColor(requireContext().resources.getColor(R.color.soft_magenta))
                }
            }
            // Refresh is sent before the observers below are attached; uiState is LiveData, so an
            // observer added later still receives the latest value.
            viewModel.handleEvent(HomeEvent.Refresh)


            // Each mode trigger first hides both lists behind the progress bar, then passes the
            // value to ActionCallback together with this fragment.
            viewModel.modeTrigger.observe(viewLifecycleOwner, Observer {
                showProgress()
                ActionCallback(0, this@SplitTunnelingFragment).invoke(it)
            })

            // Registered with viewLifecycleOwner so that the delayed runnable at the end can
            // remove it without touching the observer that onCreate registered with the fragment
            // as owner.
            viewModel.uiState.observe(viewLifecycleOwner, Observer {
                hideActivityOverlay()
            })

            // Syncs the three options and the divider with the stored mode. Off hides the divider
            // and both app modes show it; any other value leaves the views as inflated.
            when (viewModel.currentMode()) {
                "split_tunnel_status_off" -> {
                    binding?.dividerView?.visibility=View.GONE
                    binding?.optionOneView?.isChecked=true
                    binding?.optionTwoView?.isChecked=false
                    binding?.optionThreeView?.isChecked=false
                }
                "split_tunnel_allowed_apps" -> {
                    binding?.dividerView?.visibility=View.VISIBLE
                    binding?.optionOneView?.isChecked=false
                    binding?.optionTwoView?.isChecked=true
                    binding?.optionThreeView?.isChecked=false
                }
                "split_tunnel_do_not_allowed_apps" -> {
                    binding?.dividerView?.visibility=View.VISIBLE
                    binding?.optionOneView?.isChecked=false
                    binding?.optionTwoView?.isChecked=false
                    binding?.optionThreeView?.isChecked=true
                }
            }

            // Option one is the only option that broadcasts the status change right away; the app
            // modes broadcast from onDestroy.
            binding?.optionOneView?.setOnClickListener(View.OnClickListener { v: View? ->
                lifecycleScope.launch {
                    // The mode is persisted before splitTunnelMode is updated, so storage already
                    // holds the new value when the broadcast goes out.
                    viewModel.persistenceStorage.setSplitTunnelStatus(
                        "split_tunnel_status_off"
                    )
                    viewModel.splitTunnelMode = "split_tunnel_status_off"
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("action_update_split_tunneling_status"))
                    if (viewModel.vpnManager.getCurrentVpnStatus() != "DISCONNECTED" && viewModel.hasChanges) {
                        activity?.let {
                            Toast.makeText(
                                it,
                                it.getString(R.string.string_split_tunnel_update_restart_vpn),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    binding?.dividerView?.visibility=View.GONE
                    binding?.optionOneView?.isChecked=true
                    binding?.optionTwoView?.isChecked=false
                    binding?.optionThreeView?.isChecked=false
                }
            })

            // There is no status broadcast here; leaving the screen in this mode sends it from
            // onDestroy, after the empty-selection check.
            binding?.optionTwoView?.setOnClickListener {_ ->
                lifecycleScope.launch {
                    viewModel.persistenceStorage.setSplitTunnelStatus("split_tunnel_allowed_apps")
                    viewModel.splitTunnelMode = "split_tunnel_allowed_apps"
                    if (viewModel.vpnManager.getCurrentVpnStatus() != "DISCONNECTED" && viewModel.hasChanges) {
                        activity?.let {
                            Toast.makeText(
                                it,
                                it.getString(R.string.string_split_tunnel_update_restart_vpn),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    binding?.dividerView?.visibility=View.VISIBLE
                    binding?.optionOneView?.isChecked=false
                    binding?.optionTwoView?.isChecked=true
                    binding?.optionThreeView?.isChecked=false
                }
            }

            // Same sequence as option two, but for the do-not-allowed mode and the third option.
            binding?.optionThreeView?.setOnClickListener {_ ->
                lifecycleScope.launch {
                    viewModel.persistenceStorage.setSplitTunnelStatus("split_tunnel_do_not_allowed_apps")
                    viewModel.splitTunnelMode = "split_tunnel_do_not_allowed_apps"
                    if (viewModel.vpnManager.getCurrentVpnStatus() != "DISCONNECTED" && viewModel.hasChanges) {
                        activity?.let {
                            Toast.makeText(
                                it,
                                it.getString(R.string.string_split_tunnel_update_restart_vpn),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    binding?.dividerView?.visibility=View.VISIBLE
                    binding?.optionOneView?.isChecked=false
                    binding?.optionTwoView?.isChecked=false
                    binding?.optionThreeView?.isChecked=true
                }
            }
            // The no-argument Handler uses the main looper here. After 10 ms, only observers owned
            // by viewLifecycleOwner are dropped from uiState, so the overlay is hidden only by
            // values delivered before then, while the onCreate observer keeps running.
            val handler = Handler()
            val delayedRunnable = Runnable {
                viewModel.uiState.removeObservers(viewLifecycleOwner)
            }
            handler.postDelayed(delayedRunnable, 10)
        }
    }

    /**
     * Zero content items selects the empty state and anything else selects the loaded state. For
     * example, removing the last selected app leaves 0 items and shows that section's empty state.
     */
    private fun refreshAllowedSection(section: Section) {
        if (section.contentItemsTotal == 0) {
            applyEmptyState(sectionedAdapterForAllowedApps, section)
        } else {
            applyLoadedState(sectionedAdapterForAllowedApps, section)
        }
    }

    /**
     * Same rule as refreshAllowedSection, applied to the do-not-allowed adapter.
     */
    private fun refreshDoNotAllowedSection(section: Section) {
        if (section.contentItemsTotal == 0) {
            applyEmptyState(sectionedAdapterForDoNotAllowedApps, section)
        } else {
            applyLoadedState(sectionedAdapterForDoNotAllowedApps, section)
        }
    }

    /**
     * Used by the search receiver for an unselected app. It is the same sequence as the unselected
     * branch of allowedClickListener: the app enters the selected section and leaves all apps.
     */
    private fun toggleAllowedApp(app: AppInfo) {
        viewModel.toggleApp(app, true)
        app!!.selected = !app.selected
        selectedSectionForAllowedApps.updateApp(app)


        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            selectedSectionForAllowedApps.apps()
        )
        if (selectedSectionForAllowedApps.state == Section.State.LOADED) {
            sectionedAdapterForAllowedApps.getAdapterForSection(selectedSectionForAllowedApps).notifyItemInserted(index)
        }
        var existingApp = allAppsSectionForAllowedApps.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = allAppsSectionForAllowedApps.indexOfApp(app)
            sectionedAdapterForAllowedApps.getAdapterForSection(allAppsSectionForAllowedApps).notifyItemRemoved(index)
        }
        refreshAllowedSection(selectedSectionForAllowedApps)
        refreshAllowedSection(allAppsSectionForAllowedApps)
    }

    /**
     * Reverse move for a selected app: all-apps is updated and gets the insert, and the selected
     * section gets the removal. Both the row click and the search receiver use it.
     */
    private fun toggleAllowedAppFromSearch(app: AppInfo) {
        viewModel.toggleApp(app, true)
        app!!.selected = !app.selected
        allAppsSectionForAllowedApps.updateApp(app)


        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            allAppsSectionForAllowedApps.apps()
        )
        if (allAppsSectionForAllowedApps.state == Section.State.LOADED) {
            sectionedAdapterForAllowedApps.getAdapterForSection(allAppsSectionForAllowedApps).notifyItemInserted(index)
        }
        var existingApp = selectedSectionForAllowedApps.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = selectedSectionForAllowedApps.indexOfApp(app)
            sectionedAdapterForAllowedApps.getAdapterForSection(selectedSectionForAllowedApps).notifyItemRemoved(index)
        }
        refreshAllowedSection(selectedSectionForAllowedApps)
        refreshAllowedSection(allAppsSectionForAllowedApps)
    }


    /**
     * Do-not-allowed counterpart of toggleAllowedApp, reached only from the search receiver, with
     * isSearching passed to toggleApp.
     */
    private fun toggleDoNotAllowedApp(app: AppInfo) {
        viewModel.toggleApp(app, isSearching)
        app!!.selected = !app.selected
        selectedSectionForDoNotAllowedApps.updateApp(app)
        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            selectedSectionForDoNotAllowedApps.apps()
        )
        if (selectedSectionForDoNotAllowedApps.state == Section.State.LOADED) {
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(selectedSectionForDoNotAllowedApps).notifyItemInserted(index)
        }
        var existingApp = allAppsSectionForDoNotAllowedApps.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = allAppsSectionForDoNotAllowedApps.indexOfApp(app)
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(allAppsSectionForDoNotAllowedApps).notifyItemRemoved(index)
        }
        refreshDoNotAllowedSection(selectedSectionForDoNotAllowedApps)
        refreshDoNotAllowedSection(allAppsSectionForDoNotAllowedApps)
    }


    /**
     * Do-not-allowed counterpart of toggleAllowedAppFromSearch, used for selected apps by both the
     * row click and the search receiver.
     */
    private fun toggleDoNotAllowedAllApps(app: AppInfo) {
        viewModel.toggleApp(app, isSearching)
        app.selected = !app.selected
        allAppsSectionForDoNotAllowedApps.updateApp(app)


        var index = SplitTunnelViewModel.sortedIndexOf(
            app,
            allAppsSectionForDoNotAllowedApps.apps()
        )
        if (allAppsSectionForDoNotAllowedApps.state == Section.State.LOADED) {
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(allAppsSectionForDoNotAllowedApps).notifyItemInserted(index)
        }
        var existingApp = selectedSectionForDoNotAllowedApps.apps().firstOrNull { it == app }
        if (existingApp != null) {
            index = selectedSectionForDoNotAllowedApps.indexOfApp(app)
            sectionedAdapterForDoNotAllowedApps.getAdapterForSection(selectedSectionForDoNotAllowedApps).notifyItemRemoved(index)
        }
        refreshDoNotAllowedSection(selectedSectionForDoNotAllowedApps)
        refreshDoNotAllowedSection(allAppsSectionForDoNotAllowedApps)
    }



    /**
     * Precondition: the host must be a SplitTunnelingActivity, since the cast throws for any other
     * host and for a detached fragment. Only mTagView in the activity binding is hidden.
     */
    fun hideActivityOverlay() {
        val activity: SplitTunnelingActivity = activity as SplitTunnelingActivity
        activity.binding?.let { ViewUtils.setVisible(it.mTagView, false) }
    }


    /**
     * Undone only in part by updateViews, which hides the progress bar but does not show the lists
     * again.
     */
    private fun showProgress() {
        binding?.progressBar?.let { ViewUtils.show(it) }
        binding?.listView?.let { ViewUtils.setVisible(it, false) }
        binding?.secondListView?.let { ViewUtils.setVisible(it, false) }
    }
}
