/*
 * Shows a swipe-refreshable list of locations grouped into three sections (recents, favourites,
 * all locations), which share one sectioned adapter. The adapter and its sections are built in
 * onCreate, before any view exists, and onViewCreated later attaches them to the RecyclerView.
 * onViewCreated also registers observers on the view model's LiveData, sets up refresh, scroll and
 * back handling, and finally asks the view model to fetch locations. The observers and click
 * handlers are handed this fragment, and they read its `sections` and `_binding`. The view binding
 * comes from BindingInflater, which is passed to the base class through the companion's single
 * INFLATER.
 */
package com.sylevex.ui.locations.ui

import androidx.viewbinding.ViewBindings
import android.app.UiModeManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.Section
import com.sylevex.core.data.inventory.Sort
import com.sylevex.core.data.inventory.SortType
import app.databinding.RefreshListBinding
import com.sylevex.ui.locations.LocationsActivity
import app.locations.BaseBindingFragment
import app.locations.LocationActionHandler
import app.locations.LocationsObserver
import app.locations.LocationsViewModel
import app.location.adapter.CityLocationAdapter
import app.location.adapter.LocationHeaderAdapter
import app.location.adapter.SectionedLocationAdapter
import app.ui.callbacks.FragmentActionHandler
import app.ui.callbacks.ListenerCallback
import app.accountdetails.ObserverFunctionAdapter
import app.listeners.ActionListener
import app.observers.FragmentObserver
import settingsui.SwitchRunnable
import app.auth.AppUtils
import views.ViewUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter as SectionedAdapter

class LocationsFragment : BaseBindingFragment<RefreshListBinding>(INFLATER) {
    lateinit var sectionedAdapter: SectionedAdapter
    lateinit var recentsSection: LocationHeaderAdapter
    lateinit var favoriteSection: SectionedLocationAdapter
    lateinit var locationSection: CityLocationAdapter
    /**
     * Starts null, so `list` throws until onCreate swaps in an empty ArrayList.
     */
    @JvmField var sections: ArrayList<Section<AtomDataManager.Location>>? = null
    /**
     * Kept in step with sortStateLiveData by handleSortList.
     */
    var sortCheckedItem = 0

    lateinit var titleFavorite: String
    lateinit var titleRecents: String
    lateinit var titleLocations: String

    var pendingDelayMillis = 0L
    val searchDelayMillis = 500L
    var endTime = 0L
    /**
     * Defaults to Popularity, the same fallback that sortTypeFromTitle returns for an unknown
     * title.
     */
    var sortType: SortType = SortType.Popularity

    /** When the last favourite tap was taken (elapsedRealtime), so taps within 400 ms are ignored. */
    var lastUpdatedMillis = 0L

    /** The sections as the list's click handlers read them; set by the first load. */
    val list: ArrayList<Section<AtomDataManager.Location>>
        get() = sections ?: throw UninitializedPropertyAccessException("lateinit property list has not been initialized")

    /** The binding while the view exists, as the observers read it. */
    val _binding: RefreshListBinding? get() = binding

    /**
     * Both handlers are created in field initializers, before onCreate, because onCreate passes
     * them to every section adapter.
     */
    val sectionClickListener = FragmentActionHandler(this, 2)
    val headerClickListener = LocationActionHandler(this, 0)

    /**
     * Both return null between view destruction and the next view creation, since the binding is
     * null then.
     */
    override fun getProgressBar(): ProgressBar? = binding?.progressBar
    override fun getContentContainer(): ViewGroup? = binding?.contentLayout

    /**
     * The view model is created lazily and scoped to this fragment. Its first access is in
     * onCreate, through persistenceStorage.
     */
    val viewModel by viewModels<LocationsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        listOf(getString(R.string.popularity), getString(R.string.alphabetically))
        getString(R.string.title_apps_split_tunneling)
        sectionedAdapter = SectionedAdapter()

        titleFavorite = getString(R.string.title_favorites)
        titleRecents = getString(R.string.title_recents)
        titleLocations = getString(R.string.title_locations)

        // The recents and favourites adapters take the stored protocol; the city adapter below
        // does not.
        recentsSection = LocationHeaderAdapter(
            activity,
            titleRecents,
            ArrayList(),
            sectionClickListener,
            headerClickListener,
            viewModel.persistenceStorage.protocol
        )

        favoriteSection = SectionedLocationAdapter(
            activity,
            titleFavorite,
            ArrayList(),
            sectionClickListener,
            headerClickListener,
            viewModel.persistenceStorage.protocol
        )

        locationSection = CityLocationAdapter(
            activity,
            titleLocations,
            ArrayList(),
            sectionClickListener,
            headerClickListener
        )

        // The order of addSection fixes the display order: recents first, then favourites, then
        // all locations.
        sectionedAdapter.addSection(recentsSection)
        sectionedAdapter.addSection(favoriteSection)
        sectionedAdapter.addSection(locationSection)
        // An empty list keeps `list` from throwing if a click arrives before the first load fills
        // it.
        sections = ArrayList()
    }

    override fun onResume() {
        // Hides the keyboard only when both the view and the activity exist; otherwise the step is
        // skipped.
        view?.let { v ->
            activity?.let { context ->
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        super.onResume()
        ViewUtils.currentScreen = "Location"

        (activity as LocationsActivity).binding?.searchLayout?.editText?.setText("")
        (activity as LocationsActivity).binding?.searchInput?.isFocusable = true

        val activity = activity as LocationsActivity
        val subtitle = activity.binding?.subtitle
        subtitle?.text = requireContext().resources.getString(R.string.subtitle_locations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A zero delay still defers the runnable until after onViewCreated returns, because it
        // goes onto the looper of the current (main) thread.
        Handler().postDelayed(SwitchRunnable(13, this), 0)

        val layoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = this.sectionedAdapter

        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Dividers between items on TV devices
        if (uiModeManager.currentModeType == 4) {
            // Orientation 1 is vertical, so dividers are drawn between rows.
            binding?.recyclerView?.addItemDecoration(DividerItemDecoration(requireContext(), 1))
        }

        val repo = viewModel.locationRepository
        // The sort state is seeded from the repository before the observer below is registered, so
        // handleSortList gets this value once the view lifecycle starts.
        viewModel.sortStateLiveData.value = Sort(repo.getCheckedItem(), repo.isPing())

        // These observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and are registered again on the next onViewCreated.
        viewModel.sectionsLiveData.observe(viewLifecycleOwner, LocationsObserver(this, 0))
        viewModel.viewStates.observe(viewLifecycleOwner, LocationsObserver(this, 1))

        binding?.refreshLayout?.setOnRefreshListener(ActionListener(14, this))
        binding?.recyclerView?.addOnScrollListener(ScrollListener(layoutManager, this))

        viewModel.loading.observe(viewLifecycleOwner, FragmentObserver(5, this))
        loginViewModel.events.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(ListenerCallback(3, this), 1)
        )
        viewModel.sortStateLiveData.observe(viewLifecycleOwner, ::handleSortList)

        // Back is always consumed here, and it finishes the whole activity instead of popping the
        // fragment.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        // Tied to the view lifecycle, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // The fetch is issued only after all observers are registered, so the resulting LiveData
        // updates reach them.
        viewModel.fetchLocations()
    }

    private fun handleSortList(sort: Sort) {
        sortCheckedItem = sort.checkedItem
        sort.checkedItem.toString()
    }

    /**
     * A pull-to-refresh runs the same fetch as the initial load.
     */
    fun onRefresh() {
        viewModel.fetchLocations()
    }

    /**
     * Compares the title against localized strings at call time. Popularity is checked first and
     * is also the fallback; for example, a title equal to getString(R.string.ping) returns Ping,
     * while "foo" returns Popularity.
     */
    fun sortTypeFromTitle(title: String): SortType {
        return when (title) {
            getString(R.string.popularity) -> SortType.Popularity
            getString(R.string.alphabetically) -> SortType.Alphabetically
            getString(R.string.ping) -> SortType.Ping
            else -> SortType.Popularity
        }
    }

    /**
     * Counts the true entries of filteredItems; for example, [true, false, true] shows "2".
     */
    fun updateSelectedCount(activity: LocationsActivity) {
        val model = viewModel
        activity.binding?.searchCount?.text =
            model.filteredItems.count { it }.toString()
    }

    /**
     * Holds a strong reference to the fragment and casts its activity when the scroll state
     * changes.
     */
    class ScrollListener(
        private val manager: LinearLayoutManager,
        private val fragment: LocationsFragment
    ) :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            manager.childCount
            manager.itemCount
            manager.findFirstVisibleItemPosition()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // State 0 is idle, so this runs while the list is being dragged or is settling.
            if (newState != 0) {
                // The result is -1 when no item is fully visible, and then focus is not moved.
                val position = manager.findFirstCompletelyVisibleItemPosition()
                // Move focus to the search field while the list is at its top
                if (position == 0) {
                    (fragment.activity as LocationsActivity).binding?.searchInput?.requestFocus()
                }
            }
        }
    }

    /**
     * The layout is always inflated unattached and added by hand when attachToParent is true; in
     * that case `parent!!` throws if no parent was given. Required views are checked one by one,
     * and missingId tracks the current one so the exception names the first view that is absent.
     * actionBarLayout, logoImg, premiumIcon and serverStatus are looked up, but their results are
     * not required.
     */
    class BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, RefreshListBinding> {
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): RefreshListBinding {
            val root = inflater.inflate(R.layout.locations_fragment, parent, false)
            if (attachToParent) parent!!.addView(root)
            ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.actionBarLayout)
            var missingId = R.id.btnLeft
            val findChildViewById = ViewBindings.findChildViewById<ImageButton>(root, R.id.btnLeft)
            if (findChildViewById != null) {
                // The root must be a ConstraintLayout, otherwise the cast throws. The same root is
                // passed twice to the binding.
                val constraintLayout = root as ConstraintLayout
                ViewBindings.findChildViewById<ImageView>(root, R.id.logoImg)
                missingId = R.id.pageTitle
                val textView = ViewBindings.findChildViewById<TextView>(root, R.id.pageTitle)
                if (textView != null) {
                    ViewBindings.findChildViewById<ImageView>(root, R.id.premiumIcon)
                    missingId = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                    if (progressBar != null) {
                        missingId = R.id.recyclerView
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
                        if (recyclerView != null) {
                            ViewBindings.findChildViewById<ImageView>(root, R.id.serverStatus)
                            missingId = R.id.refreshLayout
                            val swipeRefreshLayout =
                                ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.refreshLayout)
                            if (swipeRefreshLayout != null) {
                                // This is reached only when btnLeft, pageTitle, progressBar,
                                // recyclerView and refreshLayout are all present.
                                return RefreshListBinding(
                                    constraintLayout,
                                    findChildViewById,
                                    constraintLayout,
                                    textView,
                                    progressBar,
                                    recyclerView,
                                    swipeRefreshLayout
                                )
                            }
                        }
                    }
                }
            }
            // Uses the resource name of missingId, that is, the first required ID that was not
            // found.
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(
                    missingId
                )
            )
        }
    }

    companion object {
        /**
         * This one instance is shared by every LocationsFragment; it keeps no state between calls.
         */
        private val INFLATER = BindingInflater()
    }
}
