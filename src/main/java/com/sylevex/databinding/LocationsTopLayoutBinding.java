/*
 * Binds locations_top_layout's root and its mBottomLayout child. bind is called by
 * LocationsActivityBinding.bind on the included view, and it throws a NullPointerException naming
 * mBottomLayout when that child is absent.
 */
package com.sylevex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylevex.R;

/**
 * View binding of locations_top_layout, the top bar included in locations_activity as mTopLayout.
 */
public final class LocationsTopLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout mBottomLayout;

    private LocationsTopLayoutBinding(LinearLayout rootView, LinearLayout mBottomLayout) {
        this.rootView = rootView;
        this.mBottomLayout = mBottomLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LocationsTopLayoutBinding bind(View rootView) {
        LinearLayout mBottomLayout = ViewBindings.findChildViewById(rootView, R.id.mBottomLayout);
        if (mBottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mBottomLayout));
        }
        // The root is cast to LinearLayout, so an included root of another type throws
        // ClassCastException.
        return new LocationsTopLayoutBinding((LinearLayout) rootView, mBottomLayout);
    }
}
