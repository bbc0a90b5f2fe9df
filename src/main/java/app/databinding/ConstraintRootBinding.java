package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
    // Distinguishes the layouts sharing this binding class.
    public final int variant;
    public final View mFirstView;
    public final ConstraintLayout mRoot;
    public final View mSecondView;

    public ConstraintRootBinding(ConstraintLayout constraintLayout, View view, View view2, int variant) {
        this.variant = variant;
        this.mRoot = constraintLayout;
        this.mFirstView = view;
        this.mSecondView = view2;
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        ConstraintLayout constraintLayout = this.mRoot;
        // Both branches return the same root, so variant never changes what getRoot() gives. It only
        // tells the sharing layouts apart.
        switch (variant) {
            case 0:
                return constraintLayout;
            default:
                return constraintLayout;
        }
    }
}
