package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder. getRoot() returns the ConstraintLayout root, never the RecyclerView.
 */
public final class RecyclerRootBinding implements ViewBinding {
    public final ConstraintLayout mRoot;
    public final RecyclerView mRecycler;

    public RecyclerRootBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.mRoot = constraintLayout;
        this.mRecycler = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.mRoot;
    }
}
