/*
 * Shows one country's cities, taken from the navigation arguments, in a RecyclerView through a
 * LocationAdapter. onViewCreated sets up the hosting LocationsActivity's views and the title
 * texts, then attaches the adapter, observers and a back handler, all tied to the view lifecycle.
 * Taps on the favourite control reach favourite(), which updates the view model, redraws the row
 * and shows a snackbar. The snackbar offers undo only outside TV mode. openSearch hands a copy of
 * the country's cities to the search navigation action.
 */
package com.sylevex.ui.locations.ui.cities

import actions.ClickAction
import app.dashboard.ForwardingObserver
import app.billing2.ResultObserver
import app.locations.LocationActionHandler
import app.locations.LocationsViewModel
import app.ui.callbacks.ActionCallback
import app.ui.callbacks.FragmentActionLambda
import app.databinding.TextRecyclerBinding
import app.location.adapter.LocationAdapter
import app.auth.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.ui.locations.LocationsActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import views.ViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.BaseBindingFragment
import common.CitiesFragmentArgs
import common.FocusAction
import common.UndoFavouriteAction
import app.locations.LocationsToSearchAction
import com.sylevex.core.atom.bpc.AtomBPCLocations

class CitiesFragment :
    BaseBindingFragment<TextRecyclerBinding>(BindingInflater) {

    /**
     * Assigned in onViewCreated; favourite() reads it, so calling favourite() before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: LocationAdapter<AtomDataManager.Location>
    /**
     * Both return null while the view binding is null, for example before the view is created.
     */
    override fun getProgressBar(): ProgressBar? = binding?.mProgress
    override fun getContentContainer(): ViewGroup? = binding?.mContent

    private val args by navArgs<CitiesFragmentArgs>()
    val viewModel by viewModels<LocationsViewModel>()
    /**
     * Given to the adapter as its last argument.
     */
    private val itemListener = LocationActionHandler(this, 1)
    private var savedId = 0L

    /** When the last favourite tap was taken (elapsedRealtime), so taps within 400 ms are ignored. */
    var lastUpdatedMillis = 0L

    fun currentCityList(): LocationsViewModel = viewModel

    /** Opens the search over this country's cities (the activity's search bar: clicked on TV, focused elsewhere). */
    fun openSearch() {
        val cities = AtomBPCLocations()
        // A fresh AtomBPCLocations is filled, so the search action gets its own list rather than
        // the argument's.
        cities.addAll(args.country.locations)
        navigateIfCurrent(LocationsToSearchAction(cities), R.id.countriesFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment is hosted by any activity other than LocationsActivity.
        val binding = (activity as LocationsActivity).binding
        val itemView = binding?.divider
        (activity as LocationsActivity).binding?.let { ViewUtils.show(it.firstCard) }
        (activity as LocationsActivity).binding?.let { ViewUtils.show(it.infoContainer) }
        (activity as LocationsActivity).binding?.let { ViewUtils.show(it.bottomDivider) }
        if (AppUtils.isTelevisionMode(requireContext())) {
            itemView?.setOnClickListener(ClickAction(4, this))
        } else {
            itemView?.setOnFocusChangeListener(FocusAction(0, this))
        }
        val str = args.country.name
        // The country name goes both to this fragment's title view and to the activity's
        // errorView, while the action bar gets a fixed string.
        viewBinding?.mTitle?.text = "$str"
        val title = getString(2132017843)
        val resources = activity as AppCompatActivity?
        resources?.supportActionBar?.title = title
        (activity as LocationsActivity).binding?.errorView?.text = "$str"
        viewModel.analytics

        this.binding?.mRecycler?.layoutManager = LinearLayoutManager(activity)
        // Observers registered with viewLifecycleOwner are removed when the view is destroyed, so
        // they do not pile up when the view is recreated.
        loginViewModel.events.observe(
            this.viewLifecycleOwner,
            ForwardingObserver(ActionCallback(6, this), 1)
        )

        // The ArrayList constructor copies the country's locations, so the adapter's list is
        // separate from the navigation argument.
        val locationAdapter = LocationAdapter(
            activity,
            ItemType.Location,
            ArrayList<AtomDataManager.Location>(args.country.locations),
            FragmentActionLambda(this, 3),
            itemListener
        )

        this.adapter = locationAdapter

        this.binding?.mRecycler?.adapter = locationAdapter
        if (AppUtils.isTelevisionMode(requireContext())) {
            viewBinding?.mRecycler?.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        this.viewModel.viewStates.observe(
            this.viewLifecycleOwner,
            ResultObserver(4, this)
        )

        // The callback is always enabled, so every back press is consumed here. It only pops back
        // to locationsFragment, keeping that entry, when the current destination is
        // countriesFragment; otherwise back does nothing.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (findNavController().currentDestination?.id == R.id.countriesFragment) {
                    findNavController().popBackStack(R.id.locationsFragment, false)
                }

            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }

    }

    fun favourite(location: AtomDataManager.Location, index: Int) {
        viewModel.favorite(location)
        // The work runs in lifecycleScope, so it is cancelled if the fragment is destroyed during
        // the 50 ms delay.
        lifecycleScope.launch {
            delay(50)
            adapter.notifyItemChanged(index)
            // location.favorite is read after the view model call, so the message reflects
            // whatever state favorite() left.
            val string = if (location.favorite) {
                getString(2132017968)
            } else {
                getString(2132018024)
            }
            // After the delay the fragment may have been detached, so the snackbar is only built
            // while a context exists.
            if (context != null) {
                val text = location.name + " " + string
                val string2 = getString(2132018789)
                val undoAction = UndoFavouriteAction(this@CitiesFragment, location, index)
                if (context != null) {
                    // In TV mode the snackbar shows only the text. Elsewhere it also carries an
                    // undo action that receives the location and index.
                    if (AppUtils.isTelevisionMode(requireContext())) {
                        try {
                            val snackbar = Snackbar.make(
                                requireView(), text, Snackbar.LENGTH_LONG
                            )
                            snackbar.setBackgroundTint(requireContext().getColor(2131099699))
                            snackbar.setTextColor(requireContext().getColor(2131100715))
                            snackbar.show()
                        } catch (exception: Exception) {
                            // Showing the snackbar is best effort.
                        }
                    } else {
                        try {
                            val snackbar: Snackbar =
                                Snackbar.make(requireContext(), requireView(), text, Snackbar.LENGTH_LONG)
                            snackbar.setBackgroundTint(requireContext().getColor(2131099699))
                            snackbar.setTextColor(requireContext().getColor(2131100715))
                            snackbar.setAction(string2, undoAction)
                            val color = requireContext().getColor(2131100714)
                            ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(color)
                            snackbar.show()
                        } catch (exception2: Exception) {
                            // Showing the snackbar is best effort.
                        }
                    }
                }
            }

        }
    }
}
