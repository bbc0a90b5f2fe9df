package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder. b() returns the ConstraintLayout root, never the RecyclerView.
 */
public final class RecyclerRootBinding implements V0.a_2 {
    public final ConstraintLayout mRoot;
    public final RecyclerView mRecycler;

    public RecyclerRootBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.mRoot = constraintLayout;
        this.mRecycler = recyclerView;
    }

    @Override
    public final View b() {
        return this.mRoot;
    }
}
