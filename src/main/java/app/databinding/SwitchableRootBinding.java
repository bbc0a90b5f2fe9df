/*
 * Holds a root view group, an extra object and a second view, with variant deciding which layout
 * type the root is read back as. inflate() builds the variant 1 form: it requires two children,
 * passes the first through SwitchableRootView.bind(), and throws with the missing ID's name if
 * either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylevex.R;

/**
 * getRoot() casts the one stored group to the type that variant selects.
 */
public final class SwitchableRootBinding implements ViewBinding {
    // Selects which root type getRoot() returns.
    public final int variant;
    public final Object mExtra;
    public final ViewGroup mRootGroup;
    public final View mTagView;

    public SwitchableRootBinding(ViewGroup viewGroup, Object obj, View view, int variant) {
        this.variant = variant;
        this.mRootGroup = viewGroup;
        this.mExtra = obj;
        this.mTagView = view;
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        ViewGroup viewGroup = this.mRootGroup;
        switch (variant) {
            case 0:
                // A root whose class does not match its variant throws ClassCastException here.
                // For example, a CoordinatorLayout root with variant 0 fails this cast.
                return (ConstraintLayout) viewGroup;
            default:
                return (CoordinatorLayout) viewGroup;
        }
    }

    /**
     * activity_split_tunneling (variant 1): mExtra is the bound include, mTagView the app bar.
     */
    public static SwitchableRootBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the returned root is the layout's own top
        // view.
        View root = inflater.inflate(R.layout.activity_split_tunneling, null, false);
        // id is set before each lookup, so the exception names whichever child was not found
        // first.
        int id = R.id.mExtra;
        View mExtra = ViewBindings.findChildViewById(root, id);
        if (mExtra != null) {
            id = R.id.mTagView;
            View mTagView = ViewBindings.findChildViewById(root, id);
            if (mTagView != null) {
                return new SwitchableRootBinding((CoordinatorLayout) root, SwitchableRootView.bind(mExtra), mTagView, 1);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
