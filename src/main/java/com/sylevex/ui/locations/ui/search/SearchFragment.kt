/*
 * Shows a filterable list of locations passed in through navigation arguments and narrows it as
 * the user types a query. Text input comes from a view owned by the hosting LocationsActivity. On
 * television a search card is inflated into the activity's top layout; elsewhere a watcher is
 * added to the activity's errorView. Either one forwards each text change to the adapter's filter.
 * onCreateView installs that input, onViewCreated builds the adapter and redraws it on every
 * LiveData emission from the view models, and onDestroyView undoes the input setup on the
 * activity's views.
 */
package com.sylevex.ui.locations.ui.search

import app.location.adapter.LocationSearchAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.sylevex.R
import com.sylevex.core.data.inventory.ItemType
import app.databinding.ScrollContentBinding
import com.sylevex.ui.locations.LocationsActivity
import fragments.BaseViewBindingFragment
import fragments.FocusHolder
import fragments.SearchFragmentArgs
import keyboard.KeyboardUtils
import app.auth.AppUtils
import app.ui.callbacks.FragmentActionHandler
import views.ViewUtils
import app.auth.profile.ViewStateObserver

/**
 * The base class inflates the view from ScrollContentBinding::inflate and exposes binding as
 * nullable, which is why every access here goes through ?.
 */
class SearchFragment : BaseViewBindingFragment<ScrollContentBinding>(ScrollContentBinding::inflate) {

    /**
     * Supplies args.country, the location list the adapter is built from; the adapter receives a
     * new ArrayList copy of it.
     */
    private val args: SearchFragmentArgs by navArgs()
    val viewModel: SearchViewModel by viewModels()
    /** The search state shared by the activity's screens. */
    private val sharedViewModel: SearchViewModel by activityViewModels()
    private var cardView: MaterialCardView?=null
    /**
     * Kept so onDestroyView can detach the exact watcher added to the activity's errorView; it is
     * only assigned outside television mode.
     */
    private var errorTextWatcher: TextWatcher?=null
    /**
     * Assigned in onViewCreated, after onCreateView has already installed text listeners that call
     * its filter; those listeners only run once the text changes.
     */
    private lateinit var adapter: LocationSearchAdapter
    override fun getProgressBar() = binding?.mProgress

    override fun getContentContainer() = binding?.mContent


    @SuppressLint("RestrictedApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        if (AppUtils.isTelevisionMode(requireContext())){
            // Inflated with a null parent, so the card is not attached to anything until it is
            // added at index 0 of the activity's bottom layout.
            cardView=(LayoutInflater.from(activity).inflate(R.layout.search_toolbar,null,true)) as MaterialCardView
            val closeSearchBtn: MaterialCardView = cardView!!.findViewById<MaterialCardView>(R.id.closeBtn)!!
            val searchEditText: EditText = cardView!!.findViewById<EditText>(R.id.searchEditText)!!
            searchEditText.addTextChangedListener(
                onTextChanged ={text,_,_,_->
                    adapter.filter.filter(text)
                }
            )



            closeSearchBtn.setOnClickListener { updateSearchBar() }

            (activity as LocationsActivity).binding?.mTopLayout?.mBottomLayout?.addView(cardView,0)
            // Same toggle the close button uses; depending on what ViewUtils.isVisible reports for
            // the freshly added card, it either shows the card and hides the action bar and
            // formLayout, or removes the card again.
            updateSearchBar()

            // Focus and keyboard go straight to the search field so typing can start without
            // selecting it first.
            searchEditText.requestFocus()
            KeyboardUtils.showKeyboard(searchEditText,searchEditText.context)
            closeSearchBtn.onFocusChangeListener
            (activity as LocationsActivity).binding?.mList?.isFocusable=false
            closeSearchBtn.onFocusChangeListener=FocusHolder()
        }else{
            // The returned watcher is stored so onDestroyView can remove it; otherwise the
            // activity's errorView would keep calling this fragment's adapter after its view is
            // gone.
            errorTextWatcher = (activity as LocationsActivity).binding?.errorView!!.addTextChangedListener { text ->
                adapter.filter.filter(text)
            }

        }

        return super.onCreateView(inflater, container, savedInstanceState)



    }

    override fun onDestroyView() {
        super.onDestroyView()


        // Cleanup mirrors onCreateView's mode branch: television runs the toggle again if a card
        // was created, while the other mode removes its watcher and clears the activity's input
        // fields and focus.
        if(AppUtils.isTelevisionMode(requireContext())){
            if (cardView!=null){
                updateSearchBar()
            }
            KeyboardUtils.clearKeyboard(this)

        }else{
            errorTextWatcher?.let { (activity as LocationsActivity).binding?.errorView?.removeTextChangedListener(it) }
            errorTextWatcher = null
            (activity as LocationsActivity).binding?.errorView?.clearFocus()
            KeyboardUtils.clearKeyboard(this)
            (activity as LocationsActivity).binding?.infoContainer?.editText?.setText("")
            (activity as LocationsActivity).binding?.infoContainer?.editText?.clearFocus()
        }

    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity)
        binding?.mList?.layoutManager = layoutManager



        // sharedViewModel is activity-scoped and is a different instance from the fragment-scoped
        // viewModel that the adapter callback writes to; its emissions only trigger a redraw.
        sharedViewModel.state.observe(viewLifecycleOwner){ adapter.notifyDataSetChanged() }


    (activity as LocationsActivity).binding?.let { ViewUtils.show(it.mList) }
    (activity as LocationsActivity).binding?.let { ViewUtils.show(it.mScrollView) }
    (activity as LocationsActivity).binding?.let { ViewUtils.show(it.mProgress) }
    (activity as LocationsActivity).binding?.titleView?.text=requireContext().resources.getString(R.string.search_location)


        // The adapter works on its own ArrayList copy of args.locations. Picking a location opens
        // its screen; a filter that matches nothing is kept as the search state with its query.
        adapter = LocationSearchAdapter(activity
            , ItemType.Location
            , ArrayList( args.country)
            //when user select another location
            ,FragmentActionHandler(this, 3)
            ,{ isEmpty, query -> viewModel.state.value = if (isEmpty) SearchViewModel.SearchResult.EmptyResult(query) else SearchViewModel.SearchResult.Initial })

        // Once the adapter is attached, a query such as "xyz" that leaves the filtered list empty
        // sets viewModel.state to EmptyResult("xyz"). A query with matches sets Initial, and
        // either value reaches the observer below and redraws the list.
        binding?.mList?.adapter = adapter

        if (AppUtils.isTelevisionMode(requireContext())) {
            binding?.mList?.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
        }

        // The connection's view states (a chosen place connects and the list finishes) reach the
        // effect handler; each is delivered once, to this first observer.
        viewModel.viewStates.observe(viewLifecycleOwner, ViewStateObserver(4, this))
        // A second observer on the same viewStates, used only to redraw the list.
        viewModel.viewStates.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

        viewModel.state.observe(viewLifecycleOwner){ adapter.notifyDataSetChanged() }


    }


    //manage the searchbox
    private fun updateSearchBar(){
        // Requires a non-null cardView; every caller runs in television mode. A visible card is
        // detached and the action bar and formLayout come back. Otherwise the card is made visible
        // and the action bar and formLayout are hidden.
        if(ViewUtils.isVisible(cardView!!)){
            //delete search box
            (activity as LocationsActivity).binding?.mTopLayout?.mBottomLayout?.removeView(cardView)
            (activity as LocationsActivity).supportActionBar?.show()
            (activity as LocationsActivity).binding?.formLayout?.let { ViewUtils.setVisible(it,true) }
        }else{
            //show search box
            cardView?.let { ViewUtils.setVisible(it, true) }
            (activity as LocationsActivity).supportActionBar?.hide()
            (activity as LocationsActivity).binding?.formLayout?.let { ViewUtils.setVisible(it,false) }
        }
    }
}
