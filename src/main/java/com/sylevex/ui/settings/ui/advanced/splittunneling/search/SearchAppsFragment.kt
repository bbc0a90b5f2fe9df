/*
 * Lets the user search apps in two sectioned lists, selected apps first and all apps second,
 * filled from SplitTunnelViewModel's SectionsLoaded state. onCreateView inflates a search card
 * into the host activity's secondaryGroup, calls updateCardVisibility to toggle between that card
 * and the tag view plus action bar, and focuses the card's text field. onViewCreated then builds
 * the adapter and both sections and asks the view model to refresh. Each text change runs
 * filterApps, which rebuilds every section's filtered list from its apps list and hides sections
 * left empty, while onDestroyView toggles the card again.
 */
package com.sylevex.ui.settings.ui.advanced.splittunneling.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.sylevex.R
import com.sylevex.core.model.AppInfo
import app.databinding.RecyclerRootBinding
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeEvent
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeUiState
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel
import app.ui.callbacks.BaseHiltBindingFragment
import app.ui.click.SelectedAppsSection
import app.ui.motion.SectionAdapterUtils
import app.ui.callbacks.FragmentActionLambda
import app.ui.base.ActionLambda
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import keyboard.KeyboardUtils
import app.databinding.SwitchableRootView
import views.ViewUtils
import java.util.Locale

class SearchAppsFragment : BaseHiltBindingFragment<RecyclerRootBinding>(
    RecyclerRootBinding::inflate
) {

    /**
     * Scoped to this fragment by viewModels(); first touched in onViewCreated, where the Refresh
     * event starts loading.
     */
    val viewModel: SplitTunnelViewModel by viewModels()

    /**
     * Shared by both sections; forwards the tapped app with true and 0 and returns Unit so it fits
     * an (AppInfo) -> Unit callback.
     */
    private val sectionClickListener = { app: AppInfo -> FragmentActionLambda(this, 1).invoke(app, true, 0); Unit }

    /**
     * Set in onViewCreated; filterApps and the uiState observer need these initialized first, or
     * the lateinit access throws.
     */
    lateinit var sectionedAdapter : SectionedRecyclerViewAdapter
    lateinit var selectedSection:SelectedAppsSection
    lateinit var allAppsSection: SelectedAppsSection

    /**
     * Lives in the activity's layout, not in this fragment's view, so the fragment must detach it
     * itself through updateCardVisibility.
     */
    private var cardView: MaterialCardView? = null
    @JvmField var searchActive = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        (LayoutInflater.from(activity)
            .inflate(R.layout.action_search_edittext, null, true) as MaterialCardView).apply {
            // Stored before anything else because updateCardVisibility and the clear button read
            // cardView, not this local receiver.
            cardView = this

            val clearButton = requireViewById<MaterialCardView>(R.id.clear_card_view)
            val searchEditText = requireViewById<EditText>(R.id.search_edit_text)

            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    filterApps(s?.toString())
                }
            })

            // Setting null text fires afterTextChanged with an empty value, so filterApps restores
            // both full lists.
            clearButton.setOnClickListener { cardView?.findViewById<EditText>(R.id.search_edit_text)?.text = null }

            val binding = (activity as SplitTunnelingActivity).binding

            // Index 0 puts the card before the group's other children; with a null binding the
            // card is never attached, yet updateCardVisibility below still runs.
            binding?.let {
                (it.mExtra as SwitchableRootView).secondaryGroup.addView(cardView, 0)
            }
        }


        // cardView must already be set here, since updateCardVisibility dereferences it with !!.
        updateCardVisibility()

        cardView!!.requireViewById<EditText>(R.id.search_edit_text)
            .also{
                // Focus plus the keyboard lets typing start at once.
                it.requestFocus()
                KeyboardUtils.showKeyboard(it,requireActivity())
            }

        // The fragment's own view is the RecyclerRootBinding inflated by the base class; the
        // search card sits outside it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (cardView != null) {
            // Runs the toggle again, so a card that is visible here is removed from secondaryGroup
            // and the tag view and action bar come back.
            updateCardVisibility()
        }
        KeyboardUtils.clearKeyboard(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sectionedAdapter = SectionedRecyclerViewAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        binding?.mRecycler?.layoutManager = linearLayoutManager

        binding?.mRecycler?.adapter = sectionedAdapter

        activity?.let {
            val selectedAppsTitle = it.getString(R.string.selected_apps)
            val selectedApps: MutableList<AppInfo> = ArrayList()
            selectedSection = SelectedAppsSection(
                it, selectedAppsTitle, selectedApps,
                sectionClickListener, true, true
            )

            val allAppsTitle = it.getString(R.string.all_apps)
            val allApps: MutableList<AppInfo> = ArrayList()
            allAppsSection = SelectedAppsSection(
                it, allAppsTitle, allApps,
                sectionClickListener, true, false
            )
        }

        sectionedAdapter.addSection(selectedSection)
        sectionedAdapter.addSection(allAppsSection)

        // Both sections start with empty lists; items arrive only through the uiState observer
        // below.
        viewModel.handleEvent(HomeEvent.Refresh)

        // Observers tied to viewLifecycleOwner stop when the view is destroyed, so a re-created
        // view does not stack old observers.
        viewModel.modeTrigger.observe(viewLifecycleOwner) { ActionLambda(1, this)(it) }

        viewModel.uiState.observe(viewLifecycleOwner) { result ->
            if (result is HomeUiState.SectionsLoaded) {
                // Each result replaces a section's items; a section left empty is hidden.
                selectedSection.setItems(result.sections[0].items)
                applySection(selectedSection)

                // Index 1 feeds all apps, so SectionsLoaded must hold at least two sections or
                // this throws.
                allAppsSection.setItems(result.sections[1].items)
                applySection(allAppsSection)
                // setItems only changes the sections' lists; the list redraws with them.
                sectionedAdapter.notifyDataSetChanged()
            }
        }
    }

    /** FragmentActionLambda's name for applySection. */
    fun refreshSection(section: Section) = applySection(section)

    // Sections without items are taken out of the list, the others are shown.
    private fun applySection(section: Section) {
        if (section.contentItemsTotal == 0) {
            SectionAdapterUtils.hideSection(sectionedAdapter,section)
        } else {
            SectionAdapterUtils.showSection(sectionedAdapter,section)
        }
    }

    private fun filterApps(key: String?) {
        // The two sections in list order; applySection only hides or shows them.
        for(section in listOf<Section>(selectedSection, allAppsSection)) {

            if (section is SelectedAppsSection) {
                // TextUtils.isEmpty is true for both null and "", so either restores every app; a
                // key of only spaces still filters.
                val disable = TextUtils.isEmpty(key)

                // Both lists belong to the section and are changed in place; clearing first keeps
                // repeated keystrokes from piling up duplicates.
                val filtered = section.filtered
                val apps = section.apps

                if (disable) {
                    filtered.clear()
                    filtered.addAll(apps)
                } else {
                    filtered.clear()

                    // Case-insensitive substring match in the default locale: key "Ma" keeps
                    // "Maps" and "Gmail" ("gmail" contains "ma") but drops "Camera".
                    apps.forEach { app ->
                        if (app.label
                                .lowercase(Locale.getDefault())
                                .contains(key!!.lowercase(Locale.getDefault()))) {
                            filtered.add(app)
                        }
                    }
                }
            }

            applySection(section!!)
        }

        // One redraw after both sections change, instead of one per section.
        sectionedAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles on the card's current visibility: a visible card is detached from secondaryGroup and
     * the tag view and action bar return; otherwise the card is shown and both are hidden. The
     * casts require the host to be a SplitTunnelingActivity.
     */
    fun updateCardVisibility() {
        if (ViewUtils.isVisible(cardView!!)) {

            val binding = (activity as SplitTunnelingActivity).binding

            binding?.let {
                (it.mExtra as SwitchableRootView).secondaryGroup.removeView(cardView)
            }

            (activity as SplitTunnelingActivity).binding?.mTagView
                ?.setVisibility(View.VISIBLE)
            (activity as AppCompatActivity).supportActionBar?.show()
        } else {
            ViewUtils.show(cardView!!)
            (activity as SplitTunnelingActivity).binding?.mTagView
                ?.setVisibility(View.GONE)
            (activity as AppCompatActivity).supportActionBar?.hide()
        }
    }

}
