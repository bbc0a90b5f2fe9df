/*
 * One observer serves two kinds of value for a LocationsFragment, and mode picks which. Mode 0
 * takes a list of sections: recents at index 0, favourites at 1 and all locations at 2. It stops
 * the refresh indicator. It then shows either the empty view or the filled adapter sections, and
 * after that updates the selected count. Any other mode passes the value to the fragment's
 * handleEffect as a LoginEffect. Every view access checks _binding first, because the fragment's
 * view may already be gone.
 */
package app.locations

import androidx.lifecycle.Observer
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.Section
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.locations.ui.LocationsFragment
import app.ui.handlers.ClickHandler
import app.login2.LoginEffect
import app.ui.motion.SectionAdapterUtils
import views.ViewUtils

class LocationsObserver(val fragment: LocationsFragment, val mode: Int) : Observer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any) {
        when (mode) {
            0 -> {
                val list = value as ArrayList<Section<AtomDataManager.Location>>

                // Hide loading indicator
                if (fragment._binding != null) {
                    fragment._binding!!.refreshLayout.isRefreshing = false
                    ViewUtils.show(fragment._binding!!.recyclerView)
                }

                // The raw list is stored on the fragment even when it is empty of locations.
                fragment.sections = list

                // The list must hold at least three sections, or indexing throws
                // IndexOutOfBoundsException.
                val recents = list[0]
                val favourites = list[1]
                val locations = list[2]


                // Only the locations section decides emptiness. When it is empty, the adapter
                // sections keep whatever items they held before.
                if (locations.items.isEmpty()) {
                    // Show empty view, hide recycler view
                    if (fragment._binding != null) {
                        ViewUtils.show(fragment._binding!!.emptyView)
                        ViewUtils.show(fragment._binding!!.backButton)

                        ViewUtils.hide(fragment._binding!!.recyclerView)

                        fragment._binding!!.backButton.setOnClickListener(ClickHandler(8, fragment))
                    }
                } else {
                    // Hide empty view, show recycler view
                    if (fragment._binding != null) {
                        ViewUtils.hide(fragment._binding!!.emptyView)
                        ViewUtils.hide(fragment._binding!!.backButton)

                        ViewUtils.show(fragment._binding!!.recyclerView)
                    }

                    // Set resolved locations
                    fragment.recentsSection.locations.clear()
                    // Each section's contents are replaced, not merged, so items left over from an
                    // earlier emission are dropped.
                    fragment.recentsSection.locations.addAll(recents.items)

                    fragment.favoriteSection.locations.clear()
                    fragment.favoriteSection.locations.addAll(favourites.items)

                    fragment.locationSection.locations.clear()
                    fragment.locationSection.locations.addAll(locations.items)

                    // A full refresh comes first, then each section's adapter announces that all
                    // of its items changed.
                    fragment.sectionedAdapter.notifyDataSetChanged()
                    fragment.sectionedAdapter.getAdapterForSection(fragment.recentsSection)
                        .notifyAllItemsChanged()
                    fragment.sectionedAdapter.getAdapterForSection(fragment.favoriteSection)
                        .notifyAllItemsChanged()
                    fragment.sectionedAdapter.getAdapterForSection(fragment.locationSection)
                        .notifyAllItemsChanged()

                    // Show or hide the recents and favorite sections
                    if (recents.items.isEmpty()) {
                        // Recents and favourites are shown only when they have items. The
                        // locations section is never hidden here.
                        SectionAdapterUtils.hideSection(fragment.sectionedAdapter, fragment.recentsSection)
                    } else {
                        SectionAdapterUtils.showSection(fragment.sectionedAdapter, fragment.recentsSection)
                    }
                    if (favourites.items.isEmpty()) {
                        SectionAdapterUtils.hideSection(fragment.sectionedAdapter, fragment.favoriteSection)
                    } else {
                        SectionAdapterUtils.showSection(fragment.sectionedAdapter, fragment.favoriteSection)
                    }
                }
                // The progress bar is hidden in both branches, empty or not.
                if (fragment._binding != null) {
                    // Hide loading indicator
                    ViewUtils.hide(fragment._binding!!.progressBar)
                }

                // The activity must be a LocationsActivity, or the cast throws.
                fragment.updateSelectedCount(fragment.activity as LocationsActivity)
            }
            else -> {
                // Any other mode treats the value as a LoginEffect and passes the fragment's view
                // model along with it.
                fragment.handleEffect(value as LoginEffect, fragment.viewModel, true)
            }
        }
    }
}
