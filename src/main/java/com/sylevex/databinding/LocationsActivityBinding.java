/*
 * Binds locations_activity's views into typed fields once, so the screens read them without
 * further lookups. inflate builds the view tree from the layout and hands its root to bind. bind
 * looks up each required child by ID and binds the included top bar through
 * LocationsTopLayoutBinding. It builds the object only when every lookup succeeds. The first
 * absent ID stops the lookups and becomes a NullPointerException naming that resource, so a
 * binding with a null view field is never returned.
 */
package com.sylevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylevex.R;

/**
 * View binding of locations_activity, with the views the locations screens read. The line under the
 * toolbar is read as titleView by the search screen and as subtitle by the locations list; the
 * search field (inputLayout) as searchLayout and its text as searchInput.
 */
public final class LocationsActivityBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, already typed as the layout's
     * ConstraintLayout root.
     */
    private final ConstraintLayout rootView;
    public final TextView titleView;
    /**
     * Has no view of its own: the constructor fills it from the titleView parameter, so both
     * fields point to one TextView.
     */
    public final TextView subtitle;
    /**
     * A nested binding rather than a View; its getRoot is the included top bar, and its own fields
     * reach that bar's children.
     */
    public final LocationsTopLayoutBinding mTopLayout;
    public final ConstraintLayout formLayout;
    public final TextInputLayout infoContainer;
    public final TextView errorView;
    public final TextInputLayout searchLayout;
    public final TextInputEditText searchInput;
    public final TextView searchCount;
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final View divider;
    public final ProgressBar mProgress;
    public final ScrollView mScrollView;
    public final RecyclerView mList;
    public final View bottomDivider;
    public final View backButton;
    public final View actionButton;
    public final View extraButton;

    /**
     * Private, so the only way in is bind, which calls it after every view has been found; it
     * takes no separate subtitle argument.
     */
    private LocationsActivityBinding(ConstraintLayout rootView, TextView titleView, LocationsTopLayoutBinding mTopLayout,
            ConstraintLayout formLayout, TextInputLayout infoContainer, TextView errorView, TextInputLayout searchLayout,
            TextInputEditText searchInput, TextView searchCount, MaterialCardView firstCard, MaterialCardView secondCard,
            View divider, ProgressBar mProgress, ScrollView mScrollView, RecyclerView mList, View bottomDivider,
            View backButton, View actionButton, View extraButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        // Text or visibility set through subtitle therefore changes the same view that titleView
        // shows.
        this.subtitle = titleView;
        this.mTopLayout = mTopLayout;
        this.formLayout = formLayout;
        this.infoContainer = infoContainer;
        this.errorView = errorView;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.searchCount = searchCount;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.divider = divider;
        this.mProgress = mProgress;
        this.mScrollView = mScrollView;
        this.mList = mList;
        this.bottomDivider = bottomDivider;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.extraButton = extraButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not turned into layout
     * params until the view is added somewhere.
     */
    public static LocationsActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, else addView throws a
     * NullPointerException; with false, parent may be null.
     */
    public static LocationsActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent still supplies layout params,
        // and attaching happens just below only when asked.
        View root = inflater.inflate(R.layout.locations_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a root inflated from locations_activity; the root is cast to ConstraintLayout when
     * the binding is built, so a root of another type throws ClassCastException.
     */
    public static LocationsActivityBinding bind(View rootView) {
        // Holds the ID tried last, so after a break it names exactly the view that was missing.
        int id;
        // Any break leaves this labelled block past the return and falls through to the exception
        // below.
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = R.id.mTopLayout;
            // Found as a plain View and then bound on its own; that nested bind throws its own
            // exception if mBottomLayout is missing inside it.
            View mTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (mTopLayout == null) break missingId;
            LocationsTopLayoutBinding binding_mTopLayout = LocationsTopLayoutBinding.bind(mTopLayout);
            id = R.id.formLayout;
            ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) break missingId;
            id = R.id.infoContainer;
            TextInputLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) break missingId;
            id = R.id.errorView;
            TextView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) break missingId;
            id = R.id.inputLayout;
            TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) break missingId;
            id = R.id.searchInput;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;
            id = R.id.searchCount;
            TextView searchCount = ViewBindings.findChildViewById(rootView, id);
            if (searchCount == null) break missingId;
            id = R.id.firstCard;
            MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
            if (firstCard == null) break missingId;
            id = R.id.secondCard;
            MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
            if (secondCard == null) break missingId;
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;
            id = R.id.mProgress;
            ProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
            if (mProgress == null) break missingId;
            id = R.id.mScrollView;
            ScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mScrollView == null) break missingId;
            id = R.id.mList;
            RecyclerView mList = ViewBindings.findChildViewById(rootView, id);
            if (mList == null) break missingId;
            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) break missingId;
            id = R.id.backButton;
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.actionButton;
            View actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;
            id = R.id.extraButton;
            View extraButton = ViewBindings.findChildViewById(rootView, id);
            if (extraButton == null) break missingId;
            // Reached only when all lookups above succeeded.
            return new LocationsActivityBinding((ConstraintLayout) rootView, titleView, binding_mTopLayout, formLayout,
                    infoContainer, errorView, searchLayout, searchInput, searchCount, firstCard, secondCard, divider,
                    mProgress, mScrollView, mList, bottomDivider, backButton, actionButton, extraButton);
        }
        // getResourceName gives the full package:type/entry name; for example, a missing
        // searchCount yields a message ending in id/searchCount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
