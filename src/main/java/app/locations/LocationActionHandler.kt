/*
 * Handles a tap on a location's favourite toggle; it receives the location, its favourite state
 * before the tap and its row position. In mode 0 it works on a LocationsFragment. Taps closer than
 * 400 ms apart are dropped. Otherwise it tells the view model, flips the flag, moves the location
 * into or out of the favourites section, shows or hides that section, and shows a snackbar. Any
 * other mode hands the tap to CitiesFragment.favourite. Both branches read and write the
 * fragment's lastUpdatedMillis.
 */
package app.locations

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.ui.locations.ui.LocationsFragment
import com.sylevex.ui.locations.ui.cities.CitiesFragment
import app.auth.AppUtils
import app.login2.LoginBindingFragment
import app.ui.motion.SectionAdapterUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import snackbar.SnackbarActionHandler
import text.TextUtils2

/**
 * The mode decides which fragment type the held fragment is cast to, so a mode of 0 must come with
 * a LocationsFragment and any other mode with a CitiesFragment, or the cast throws
 * ClassCastException.
 */
class LocationActionHandler(val fragment: LoginBindingFragment<*>, val mode: Int) :
    Function3<AtomDataManager.Location, Boolean, Int, Unit> {
    override fun invoke(location: AtomDataManager.Location, wasFavorite: Boolean, position: Int) {
        when (mode) {
            0 -> {
                val fragment = this.fragment as LocationsFragment
                // A tap counts only if more than 400 ms have passed since the last counted one;
                // lastUpdatedMillis is moved forward only for counted taps.
                if (SystemClock.elapsedRealtime() - fragment.lastUpdatedMillis > 400) {
                    fragment.lastUpdatedMillis = SystemClock.elapsedRealtime()
                    fragment.sectionedAdapter.getAdapterForSection(fragment.locationSection)
                        .notifyItemChanged(fragment.locationSection.locations.indexOf(location))

                    // The view model gets a new Location built from this one before the in-memory
                    // flag below is flipped.
                    fragment.viewModel.favorite(AtomDataManager.Location(location))

                    // Update status in memory
                    location.favorite = !location.favorite
                    // wasFavorite is the state before the tap, so true means the location is
                    // leaving the favourites section.
                    if (wasFavorite) {
                        // Remove from favorite adapter
                        val favoriteIndex = fragment.favoriteSection.locations.indexOf(location)
                        // The row is looked up before removal because remove shifts every later
                        // row up by one.
                        fragment.favoriteSection.locations.remove(location)
                        fragment.sectionedAdapter.getAdapterForSection(fragment.favoriteSection)
                            .notifyItemRemoved(favoriteIndex)
                    } else {
                        fragment.favoriteSection.locations.add(location)
                        // The location was appended, so its row is the last one: with 3 favourites
                        // before the tap the size becomes 4 and the row is 3.
                        val insertedRow = fragment.favoriteSection.locations.size - 1
                        // The insertion is announced only in a loaded, shown section; a hidden one is announced whole by showSection below.
                        if (fragment.favoriteSection.state == Section.State.LOADED && fragment.favoriteSection.isVisible) {
                            fragment.sectionedAdapter.getAdapterForSection(fragment.favoriteSection)
                                .notifyItemInserted(insertedRow)
                        }
                    }
                    // The section is hidden once the tap leaves it with no rows, and shown again
                    // otherwise.
                    if (fragment.favoriteSection.locations.size == 0) {
                        SectionAdapterUtils.hideSection(fragment.sectionedAdapter, fragment.favoriteSection)
                    } else {
                        SectionAdapterUtils.showSection(fragment.sectionedAdapter, fragment.favoriteSection)
                    }
                    location.toString()
                    // Show favorite snackbar notification message

                    if (location.favorite) {
                        // The message is chosen from the flag after the flip, so it follows the
                        // new favourite state and not wasFavorite.
                        fragment.getString(2132017968)
                    } else {
                        fragment.getString(2132018024)
                    }.let {
                        // Without a context the fragment is detached, and requireContext and
                        // getString would throw, so no snackbar is shown.
                        if (fragment.context != null) {
                            val message =
                                TextUtils2.join(
                                    location.name,
                                    " ",
                                    it
                                )
                            val actionText = fragment.getString(R.string.undo)
                            // This click handler is given the fragment and the location so that
                            // the undo action can act on them.
                            val clickHandler = SnackbarActionHandler(fragment, 6, location)
                            if (fragment.context != null) {
                                val uiModeManager = fragment.requireContext()
                                    .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                                // On a TV the snackbar is shown without the undo action; elsewhere
                                // it gets the undo action in the brand colour.
                                if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                                    // On TV the snackbar has no action
                                    Snackbar.make(
                                        fragment.requireActivity().findViewById<View>(android.R.id.content)!!,
                                        message,
                                        Snackbar.LENGTH_LONG
                                    )
                                        .setBackgroundTint(fragment.requireContext().getColor(R.color.grey_strong))
                                        .setTextColor(
                                            fragment.requireContext().getColor(
                                                R.color.main_text
                                            )
                                        )
                                        .show()


                                } else {
                                    // Apply default (non-TV) behavior for the snackbar
                                    Snackbar.make(
                                        fragment.requireActivity().findViewById<View>(android.R.id.content)!!,
                                        message,
                                        Snackbar.LENGTH_LONG
                                    )
                                        .setBackgroundTint(fragment.requireContext().getColor(R.color.grey_strong))
                                        .setTextColor(
                                            fragment.requireContext().getColor(
                                                R.color.main_text
                                            )
                                        )
                                        .setAction(actionText, clickHandler)
                                        .setActionTextColor(
                                            fragment.requireContext().getColor(
                                                R.color.brand
                                            )
                                        )
                                        .show()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Any mode other than 0 ends up here.
                val fragment = this.fragment as CitiesFragment
                val context = fragment.requireContext()
                // Selects at once on TV, otherwise ignores taps within 400 ms of the last one
                if (AppUtils.isTelevisionMode(context)) {
                    // On TV each tap goes through at once and lastUpdatedMillis is left as it is.
                    // Elsewhere the same 400 ms gap as in mode 0 applies.
                    fragment.favourite(location, position)
                } else if (SystemClock.elapsedRealtime() - fragment.lastUpdatedMillis > 400) {
                    fragment.lastUpdatedMillis = SystemClock.elapsedRealtime()
                    fragment.favourite(location, position)
                }
            }
        }
    }
}
