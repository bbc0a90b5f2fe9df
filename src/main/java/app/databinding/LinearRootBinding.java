/*
 * Holds a two-layout view binding built either directly from two LinearLayouts or by bind() from
 * an inflated ConstraintLayout. The variant field records which constructor ran. getRoot() uses it
 * to return the top LinearLayout for variant 0 or the ConstraintLayout for variant 1.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Two constructors set different roots, and variant picks which field getRoot() returns.
 */
public final class LinearRootBinding implements ViewBinding {
    // Selects which of the two constructors built this binding.
    public final int variant;
    public final ViewGroup mBottomLayout;
    public final LinearLayout mTopLayout;

    public LinearRootBinding(LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.variant = 0;
        this.mTopLayout = linearLayout;
        this.mBottomLayout = linearLayout2;
    }

    public static LinearRootBinding bind(View view) {
        // id always holds the ID looked up last, so the exception names the first required view
        // that is missing.
        int id = 2131362029;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362029);
        if (linearLayout != null) {
            id = 2131362234;
            // The image view is only checked for presence and is not stored.
            if (((ImageView) ViewBindings.findChildViewById(view, 2131362234)) != null) {
                // The view passed in becomes the root. It must be a ConstraintLayout, or the cast
                // throws ClassCastException.
                return new LinearRootBinding((ConstraintLayout) view, linearLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        ViewGroup viewGroup = this.mBottomLayout;
        LinearLayout linearLayout = this.mTopLayout;
        switch (variant) {
            case 0:
                return linearLayout;
            default:
                return (ConstraintLayout) viewGroup;
        }
    }

    public LinearRootBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout) {
        this.variant = 1;
        this.mBottomLayout = constraintLayout;
        this.mTopLayout = linearLayout;
    }
}
