package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRootBinding implements V0.a_2 {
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
    public final View b() {
        int variant = this.variant;
        ConstraintLayout constraintLayout = this.mRoot;
        // Both branches return the same root, so variant never changes what b() gives. It only
        // tells the sharing layouts apart.
        switch (variant) {
            case 0:
                return constraintLayout;
            default:
                return constraintLayout;
        }
    }
}
